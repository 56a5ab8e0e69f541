package com.pelbevik.lflk.dialog

import android.webkit.JavascriptInterface

/**
 * Page scripts call pelbevik.goBack() to close the dialog.
 */
internal class WebBackBridge(private val dialog: PrivacyWebDialog) : PrivacyWebDialog.BackCallback {

    @JavascriptInterface
    override fun goBack() {
        dialog.dismiss()
    }
}
