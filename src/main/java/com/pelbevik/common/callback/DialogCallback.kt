/*
 * Callback contract for a dialog's confirm and cancel buttons.
 */
package com.pelbevik.common.callback

interface DialogCallback {
    /**
     * 确定按钮
     */
    fun ok()

    /**
     * 取消按钮
     */
    fun cancel()

}
