/*
 * Decorates a dialog callback with an activity: a positive answer first calls
 * IntentUtils.openSettings on that activity and then forwards ok, while cancel is only forwarded.
 * The inner callback may be null.
 */
package com.pelbevik.common.dialog;

import android.app.Activity;

import com.pelbevik.common.callback.DialogCallback;
import com.pelbevik.common.util.IntentUtils;

final class ActivityCallbackWrapper implements DialogCallback {

	final Activity activity;
	final DialogCallback callback;

	ActivityCallbackWrapper(Activity activity, DialogCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void cancel() {
		if (callback != null) {
			callback.cancel();
		}
	}

	@Override
	public void ok() {
		IntentUtils.openSettings(activity, 7);
		if (callback != null) {
			callback.ok();
		}
	}
}
