/*
 * Does nothing on click; attaching it makes the content block consume taps instead of passing them
 * on.
 */
package com.pelbevik.lflk.dialog;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CommonDialog dialog;

    EmptyClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

    }
}
