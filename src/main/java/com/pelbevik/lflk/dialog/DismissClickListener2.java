/*
 * Dismisses CommonDialog when its outer area is tapped; the dialog's callback is not notified.
 */
package com.pelbevik.lflk.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final CommonDialog dialog;

    DismissClickListener2(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
