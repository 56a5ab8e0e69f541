/*
 * Shared click handler for a TemplateDialog's three buttons. Ok maps to callback.ok, while cancel
 * and the single known button both map to callback.cancel. Any click then dismisses the dialog
 * when dismissOnClick is set.
 */
package com.pelbevik.common.dialog;

import android.view.View;

import com.pelbevik.common.R;

class ButtonClickListener implements View.OnClickListener {
	final TemplateDialog dialog;

	ButtonClickListener(TemplateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnOk) {
			if (dialog.callback != null) {
				dialog.callback.ok();
			}
		} else if (id == R.id.btnCancel) {
			if (dialog.callback != null) {
				dialog.callback.cancel();
			}
		} else if (id == R.id.btnKnown) {
			if (dialog.callback != null) {
				dialog.callback.cancel();
			}
		}
		if (dialog.dismissOnClick) {
			dialog.dismiss();
		}
	}
}
