/*
 * Clickable span in the privacy dialog's text that opens AppConfig's policy URL in a
 * PrivacyWebDialog over the dialog's activity.
 */
package com.pelbevik.lflk.dialog

import android.view.View
import com.pelbevik.app.AppConfig

/**
 * 实现描述：隐私政策跳转至次级政策展示，打开相应的网页链接
 */
class PolicyLinkSpan(private val dialog: PrivacyDialog) : PrivacyDialog.NoUnderlineClickableSpan() {

    override fun onClick(widget: View) {
        PrivacyWebDialog(dialog.activity, AppConfig.getPolicyUrl()).show()
    }

}
