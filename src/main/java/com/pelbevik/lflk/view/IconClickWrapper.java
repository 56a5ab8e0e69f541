/*
 * Click handler wrapping the listener given to a title bar icon, so a null listener leaves the
 * icon clickable but doing nothing.
 */
package com.pelbevik.lflk.view;

import android.view.View;

class IconClickWrapper implements View.OnClickListener {

    final TitleBar titleBar;
    final View.OnClickListener listener;

    IconClickWrapper(TitleBar titleBar, View.OnClickListener listener) {
        this.titleBar = titleBar;
        this.listener = listener;

    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) this.listener.onClick(v);
    }
}
