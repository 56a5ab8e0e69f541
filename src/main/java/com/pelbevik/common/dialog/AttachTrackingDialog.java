/*
 * Keeps the shared static MessageDialog.windowAttached flag in step with this dialog's window. It
 * is true once the window is attached and false once it is detached, and showPromptWithCallback
 * reads it to refuse a second prompt.
 */
package com.pelbevik.common.dialog;

import android.content.Context;

import com.pelbevik.common.callback.DialogCallback;

final class AttachTrackingDialog extends MessageDialog {
	AttachTrackingDialog(Context context, int titleStringResId, int contentStringResId, DialogCallback callback) {
		super(context, titleStringResId, contentStringResId, callback);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		windowAttached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		windowAttached = false;
	}
}
