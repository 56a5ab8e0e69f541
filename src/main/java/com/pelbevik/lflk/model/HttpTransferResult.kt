/*
 * Base for typed results: subclasses implement transfer, and the two UI callbacks do nothing when
 * no listener was given.
 */
package com.pelbevik.lflk.model

/**
 * 把响应体转换成结果（transfer，在请求线程调用），再把结果交给 listener（可为 null）。
 */
abstract class HttpTransferResult<T>(private val listener: HttpResult<T>?) {
    abstract fun transfer(s: String?): T?

    fun onBeforeUIThread() {
        listener?.onBeforeUIThread()
    }

    fun onAfterUIThread(t: T?, code: Int, msg: String?, e: Exception?) {
        listener?.onAfterUIThread(t, code, msg, e)
    }
}
