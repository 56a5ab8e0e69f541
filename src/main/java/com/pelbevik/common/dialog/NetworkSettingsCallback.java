package com.pelbevik.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.pelbevik.common.callback.DialogCallback;
import com.pelbevik.common.util.IntentUtils;

/**
 * Callback of showNetworkSettings: confirming opens the system's wireless settings; cancelling
 * does nothing.
 */
final class NetworkSettingsCallback implements DialogCallback {

	final Activity activity;

	NetworkSettingsCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void ok() {
		IntentUtils.startSafely(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	public void cancel() {
	}
}
