/*
 * Dials the current role's mobilephone, empty when absent, then notifies the optional listener.
 */
package com.pelbevik.lflk.dialog

import android.view.View

class TalkPhoneClickListener(private val dialog: UserInfoDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dialPhone(dialog.roleInfo?.mobilephone.orEmpty())
        dialog.listener?.talkPhone()
    }

}
