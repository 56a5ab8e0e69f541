/*
 * Confirming the dialog clears the organization adapter's selection and then opens the child page
 * for the stored organization; cancelling does nothing.
 */
package com.pelbevik.lflk.activity

import com.pelbevik.common.callback.DialogCallback
import com.pelbevik.lflk.model.OrganizationInfo

class ConfirmChildPageListener(private val parent: OrganizationCheckHandler, private val info: OrganizationInfo) :
    DialogCallback {
    override fun ok() {
        parent.activity.adapter?.replaceSelected(null)
        parent.activity.enterChildPage(info)
    }

    override fun cancel() {}
}
