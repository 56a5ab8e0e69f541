/*
 * Adapts OkGo's callback to an HttpTransferResult: the body is converted in convertResponse, and
 * both outcomes go through onBeforeUIThread and then onAfterUIThread.
 */
package com.pelbevik.lflk.model

import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response

/**
 * OkGo 请求的回调：成功的响应体在请求线程经 transfer 转换，结果在 UI 线程以 code 0 交出；
 * HTTP 错误交出状态码和状态文字，连接失败或转换出错交出 -1 和异常。
 */
class HttpResultCallback<T>(private val result: HttpTransferResult<T>) : AbsCallback<T>() {

    override fun convertResponse(response: okhttp3.Response): T? = result.transfer(response.body()?.string())

    override fun onSuccess(response: Response<T>) {
        result.onBeforeUIThread()
        result.onAfterUIThread(response.body(), 0, null, null)
    }

    override fun onError(response: Response<T>) {
        result.onBeforeUIThread()
        val e = response.exception
        // The message falls back to the exception's text when the status text is null, and a
        // Throwable that is not an Exception is wrapped so that e is always an Exception.
        result.onAfterUIThread(null, response.code(), response.message() ?: e?.message, e as? Exception ?: Exception(e))
    }
}
