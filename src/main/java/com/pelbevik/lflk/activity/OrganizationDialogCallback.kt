/*
 * Handles the confirm dialog raised by unchecking only-onlines. Cancel restores the check, and ok
 * keeps the wider scope and recounts the recipients.
 */
package com.pelbevik.lflk.activity

import android.widget.CheckBox
import com.pelbevik.common.callback.DialogCallback
import com.pelbevik.app.R

class OrganizationDialogCallback(
    private val owner: OnlyOnlinesCheckedListener
) : DialogCallback {

    override fun cancel() {
        // Checking the box again fires OnlyOnlinesCheckedListener, whose checked branch recounts
        // the recipients.
        owner.activity.findViewById<CheckBox>(R.id.cbOnlyOnlines).isChecked = true
    }

    override fun ok() {
        owner.activity.updateRecipientCount()
    }
}
