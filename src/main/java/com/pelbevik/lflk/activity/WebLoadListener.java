/*
 * Hides MainActivity's loading indicator once a TitleWebView page finishes or fails, so an error
 * never leaves it showing; page start is ignored.
 */
package com.pelbevik.lflk.activity;

import android.graphics.Bitmap;

import com.pelbevik.lflk.view.webview.TitleWebView;

class WebLoadListener implements TitleWebView.LoadListener {
	final MainActivity activity;

	WebLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(String url) {
		activity.dismissLoading();
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		activity.dismissLoading();
	}

}
