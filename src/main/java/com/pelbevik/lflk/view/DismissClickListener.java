/*
 * Click handler that dismisses a dialog, for a title bar shown inside that dialog; a null dialog
 * makes clicks do nothing.
 */
package com.pelbevik.lflk.view;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final TitleBar titleBar;
    final Dialog dialog;

    DismissClickListener(TitleBar titleBar, Dialog dialog) {
        this.titleBar = titleBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) this.dialog.dismiss();
    }
}
