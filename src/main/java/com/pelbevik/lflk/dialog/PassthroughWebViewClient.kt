/*
 * Returning false from shouldOverrideUrlLoading makes the WebView load every navigation itself
 * rather than handing it elsewhere.
 */
package com.pelbevik.lflk.dialog

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal class PassthroughWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = false
}
