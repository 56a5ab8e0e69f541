/*
 * Reacts to organization list actions. Each check change syncs the choose-all box with whether the
 * adapter reports everything selected. Entering a child with a nonempty selection first asks for
 * confirmation through a dialog, whose listener clears the selection; with an empty selection, it
 * opens the child page directly.
 */
package com.pelbevik.lflk.activity

import android.widget.CheckBox
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.app.R
import com.pelbevik.lflk.model.OrganizationInfo

class OrganizationCheckHandler(val activity: OrganizationActivity) : OrganizationAdapter.OnOrganizationActionListener {

    override fun onItemChecked(item: OrganizationInfo, checked: Boolean) {
        // A null adapter leaves the choose-all box unchecked.
        activity.findViewById<CheckBox>(R.id.cbChooseAll).isChecked= activity.adapter?.isAllSelected() == true
    }

    override fun onEnterChild(item: OrganizationInfo) {
        // Nothing happens when the adapter or its selection is null.
        if (activity.adapter != null) {
            val selected = activity.adapter?.getSelected()
            if (selected != null) {
                if (selected.isNotEmpty()) {
                    MessageDialog(
                        activity, R.string.prompt, R.string.have_checked_tips,
                        ConfirmChildPageListener(this, item)
                    ).show()
                } else {
                    activity.enterChildPage(item)
                }
            }
        }
    }

}
