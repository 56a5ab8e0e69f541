/*
 * Confirming the command page's dialog closes the page, while cancelling leaves it open and does
 * nothing.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.DialogCallback

/**
 * 指挥界面对话框回调
 */
class CommandDialogCallback(val activity: CommandActivity) : DialogCallback {
    override fun ok() {
        activity.finish()
    }

    override fun cancel() {

    }
}
