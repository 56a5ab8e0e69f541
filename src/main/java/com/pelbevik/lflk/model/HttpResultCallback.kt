package com.pelbevik.lflk.model

import com.pelbevik.common.util.HandlerUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * 请求的回调：成功的响应体在请求线程经 transfer 转换，结果在 UI 线程以 code 0 交出；
 * HTTP 错误交出状态码和状态文字，连接失败或转换出错交出 -1 和异常。
 */
class HttpResultCallback<T>(private val result: HttpTransferResult<T>) : Callback {

    override fun onFailure(call: Call, e: IOException) = post(null, -1, e.message, e)

    override fun onResponse(call: Call, response: Response) {
        try {
            val body = response.body()?.string()
            if (response.isSuccessful) post(result.transfer(body), 0, null, null)
            else post(null, response.code(), response.message(), null)
        } catch (e: Exception) {
            post(null, -1, e.message, e)
        } finally {
            response.close()
        }
    }

    private fun post(t: T?, code: Int, msg: String?, e: Exception?) {
        HandlerUtil.post(Runnable {
            result.onBeforeUIThread()
            result.onAfterUIThread(t, code, msg, e)
        })
    }
}
