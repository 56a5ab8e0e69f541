/*
 * Handles taps on path view items. With a nonempty selection in the adapter, a dialog asks for
 * confirmation through OrganizationExpandConfirmListener, which receives the tapped view and item.
 * With an empty selection, the path view is told which item was tapped and the item's child data
 * is loaded. A null adapter or selection does nothing.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.app.R
import com.pelbevik.lflk.model.OrganizationInfo
import com.pelbevik.lflk.view.ClickableScrollPathView

class OrganizationItemClickListener(val activity: OrganizationActivity) :
    ClickableScrollPathView.ItemCallback {
    override fun onItemClick(itemView: View, item: OrganizationInfo) {
        if (activity.adapter != null) {
            val mutableList = activity.adapter?.getSelected()
            if (mutableList != null) {
                if (mutableList.isNotEmpty()) {
                    MessageDialog(
                        activity, R.string.prompt, R.string.have_checked_tips,
                        OrganizationExpandConfirmListener(this, itemView, item)
                    ).show()
                } else {
                    activity.findViewById<ClickableScrollPathView>(R.id.cspvPathView)
                        .onItemTapped(itemView)
                    activity.getChildData(item)
                }
            }
        }
    }
}
