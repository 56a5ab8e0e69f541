/*
 * Calls fetchRoleDetail on the dialog, then notifies its optional listener through openStreamer.
 */
package com.pelbevik.lflk.dialog

import android.content.Context
import android.view.View

class StreamerClickListener(private val dialog: UserInfoDialog, private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.fetchRoleDetail(context)
        dialog.listener?.openStreamer()
    }

}
