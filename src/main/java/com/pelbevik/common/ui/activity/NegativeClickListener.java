/*
 * Handler for the cancel button: it dismisses the dialog and then calls the listener's onCancel.
 * With a null listener, this handler neither dismisses the dialog nor notifies anyone.
 */
package com.pelbevik.common.ui.activity;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener{

    final BaseActivity activity;

    final BaseActivity.ConfirmListener listener;

    NegativeClickListener(BaseActivity activity, BaseActivity.ConfirmListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (listener != null){
            dialog.dismiss();
            listener.onCancel();
        }
    }
}
