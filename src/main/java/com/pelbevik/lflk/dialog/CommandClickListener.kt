/*
 * Opens CommandActivity for the dialog's current roleInfo, read at click time, with the fixed
 * argument 0.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.view.View
import com.pelbevik.lflk.activity.CommandActivity

class CommandClickListener(private val dialog: UserInfoDialog, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        CommandActivity.start(context, 0, dialog.roleInfo)
    }

}
