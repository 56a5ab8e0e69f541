/*
 * One-shot global-layout listener that waits for a TextView's layout and then calls
 * showTextWithSlideAnimation again.
 */
package com.pelbevik.common.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/** 要在布局改变之后再设置文字 */
final class PendingTextSetter implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView view;
    final String text;

    PendingTextSetter(TextView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so it fires only once; if the height is still under 1, the
        // retry adds a new listener.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        DrawUtils.showTextWithSlideAnimation(view, text);
    }
}
