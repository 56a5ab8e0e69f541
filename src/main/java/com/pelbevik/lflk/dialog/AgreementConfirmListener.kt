/*
 * Forwards a click on the agreement dialog's confirm button to onViewClick.onAgreeClick.
 */
package com.pelbevik.lflk.dialog

import android.view.View

/**
 * 实现描述：用户协议弹窗确定事件
 */
internal class AgreementConfirmListener(private val dialog: PrivacyDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.onViewClick.onAgreeClick()
    }

}
