/*
 * Handles CommonDialog's decline button: it calls the callback's cancel() and then dismisses. With
 * a null callback the tap does nothing and the dialog stays open.
 */
package com.pelbevik.lflk.dialog;

import android.view.View;

import com.pelbevik.common.callback.DialogCallback;

class ConfirmCancelClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final DialogCallback callback;

    ConfirmCancelClickListener(CommonDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.cancel();
            dialog.dismiss();
        }
    }
}
