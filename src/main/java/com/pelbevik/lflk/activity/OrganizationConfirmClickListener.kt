/*
 * On confirm, asks the user through a message dialog before discarding a non-empty selection; with
 * nothing selected, it leaves the page at once.
 */
package com.pelbevik.lflk.activity

import android.view.View
import com.pelbevik.common.dialog.MessageDialog
import com.pelbevik.app.R

class OrganizationConfirmClickListener(val activity: OrganizationActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (activity.adapter?.getSelected()?.isNotEmpty() == true) {
            // ConfirmDialogListener reaches the activity through this listener's public activity
            // field.
            val dialog = MessageDialog(activity, R.string.prompt,
                    R.string.have_checked_tips, ConfirmDialogListener(this))
            dialog.show()
        } else {
            activity.exitPage()
        }
    }
}
