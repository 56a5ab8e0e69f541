/*
 * Runs when the user agrees to expand an organization: it moves the path view to the tapped item,
 * drops the current selection and fetches that organization's children.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.callback.DialogCallback
import com.pelbevik.app.R
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.view.ClickableScrollPathView

class OrganizationExpandConfirmListener(private val parent: OrganizationItemClickListener,
                                        private val view: View,
                                        private val organization: OrganizationInfo) : DialogCallback {

    override fun ok() {
        parent.activity.findViewById<ClickableScrollPathView>(R.id.cspvPathView).onItemTapped(view)
        // The selection is cleared before the child list is requested, so it does not carry over
        // to the next level.
        parent.activity.adapter?.replaceSelected(null)
        parent.activity.getChildData(organization)
    }

    override fun cancel() {
    }
}
