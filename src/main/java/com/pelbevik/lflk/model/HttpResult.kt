/*
 * For each request, onBeforeUIThread is called just before onAfterUIThread, on success and failure
 * alike.
 */
package com.pelbevik.lflk.model

/**
 * 网络请求结果的回调，两个方法都在 UI 线程调用。code 为 0 表示请求成功（t 是转换后的结果，可为 null），
 * 否则 t 为 null，msg 和 e 说明失败原因。
 */
abstract class HttpResult<T> {
    open fun onBeforeUIThread() {}

    abstract fun onAfterUIThread(t: T?, code: Int, msg: String?, e: Exception?)
}
