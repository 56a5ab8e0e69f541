/*
 * On confirmation, clears the organization adapter's selection and leaves the page; cancelling
 * does nothing, so the selection stays.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.DialogCallback

class ConfirmDialogListener(private val owner: OrganizationConfirmClickListener) : DialogCallback {

    override fun ok() {
        owner.activity.adapter?.replaceSelected(null)
        owner.activity.exitPage()
    }

    override fun cancel() {
    }
}
