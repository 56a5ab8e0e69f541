package com.pelbevik.common.ui.view.loadingview.render;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

/**
 * Draws one frame of a looping animation for LoadingDrawable. The animation fraction runs from 0
 * to 1 once per duration and repeats.
 */
public abstract class LoadingRenderer {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final int size;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;
    LoadingDrawable drawable;

    protected LoadingRenderer(Context context, int sizeDp, long durationMillis) {
        size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        animator.setDuration(durationMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            if (drawable != null) {
                drawable.invalidateSelf();
            }
        });
    }

    protected abstract void draw(Canvas canvas, Rect bounds, float fraction);

    void draw(Canvas canvas, Rect bounds) {
        draw(canvas, bounds, fraction);
    }

    void start() {
        animator.start();
    }

    void stop() {
        animator.cancel();
    }

    boolean isRunning() {
        return animator.isRunning();
    }
}
