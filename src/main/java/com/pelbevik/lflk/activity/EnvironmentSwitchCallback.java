/*
 * Handles the choice from the environment picker: production stores 1 and test stores 0 through
 * SpUtils, then each shows a toast asking the user to restart and exits the whole application two
 * seconds later; cancel does nothing.
 */
package com.pelbevik.lflk.activity;

import android.os.Handler;

import com.pelbevik.common.util.ToastUtils;
import com.pelbevik.lflk.manager.ActivityStack;
import com.pelbevik.lflk.interfaces.OnSwitchEnvironmentListener;
import com.pelbevik.lflk.utils.SpUtils;

class EnvironmentSwitchCallback implements OnSwitchEnvironmentListener {
	final MainActivity activity;

	EnvironmentSwitchCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void cancel() {
	}

	@Override
	public void production() {
		SpUtils.saveEnvironment(1);
		ToastUtils.showToast("2秒后退出应用，请重新启动本应用", false);
		// The two-second delay lets the toast show before ActivityStack finishes every activity
		// and ends the process.
		new Handler().postDelayed(() -> ActivityStack.getInstance()
				.exitApplication(), 2000);
	}

	@Override
	public void test() {
		SpUtils.saveEnvironment(0);
		ToastUtils.showToast("2秒后退出应用，请重新启动本应用", false);
		new Handler().postDelayed(() -> ActivityStack.getInstance()
				.exitApplication(), 2000);
	}
}
