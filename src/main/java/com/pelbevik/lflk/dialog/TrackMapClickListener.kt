/*
 * Opens TrackMapActivity for the dialog's roleInfo as read at click time, which may be null.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.view.View
import com.pelbevik.lflk.activity.TrackMapActivity

class TrackMapClickListener(private val dialog: UserInfoDialog, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        TrackMapActivity.start(context, dialog.roleInfo)
    }

}
