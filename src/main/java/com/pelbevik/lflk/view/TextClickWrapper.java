/*
 * Click handler wrapping the listener given to a title bar text item; a null listener leaves the
 * text clickable with no action.
 */
package com.pelbevik.lflk.view;

import android.view.View;

class TextClickWrapper implements View.OnClickListener {

    final TitleBar titleBar;
    final View.OnClickListener listener;

    TextClickWrapper(TitleBar titleBar, View.OnClickListener listener) {
        this.titleBar = titleBar;
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) this.listener.onClick(v);
    }
}
