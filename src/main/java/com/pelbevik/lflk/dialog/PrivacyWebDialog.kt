/*
 * Shows a web page inside a dialog. Construction inflates the layout and enables JavaScript and
 * DOM storage. It then registers a WebBackBridge so page scripts can close the dialog, keeps
 * navigation inside the WebView and loads the given URL. A back press dismisses the dialog as
 * well.
 */
package com.pelbevik.lflk.dialog

import com.pelbevik.common.dialog.BaseDialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.pelbevik.app.R

@SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
class PrivacyWebDialog(context: Context, url: String) : BaseDialog(context) {

    /**
     * The cast throws ClassCastException if the dialog is built from a context that is not an
     * Activity.
     */
    val activity: Activity = context as Activity

    init {
        setContentView(R.layout.dialog_privacy_webview)

        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        // Injected as the window object "pelbevik". Only @JavascriptInterface methods are reachable
        // from the page.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(WebBackBridge(this), "pelbevik")
        findViewById<WebView>(R.id.webView).webViewClient = PassthroughWebViewClient()
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }

    interface BackCallback {
        @JavascriptInterface
        fun goBack()
    }
}
