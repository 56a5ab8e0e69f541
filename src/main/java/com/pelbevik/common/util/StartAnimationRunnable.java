/*
 * Runnable posted by showTextWithSlideAnimation; when run, it starts the stored hide animation on
 * the TextView.
 */
package com.pelbevik.common.util;

import android.view.animation.TranslateAnimation;
import android.widget.TextView;

final class StartAnimationRunnable implements Runnable {
    final TextView view;
    final TranslateAnimation animation;

    StartAnimationRunnable(TextView view, TranslateAnimation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
