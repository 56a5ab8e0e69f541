/*
 * ImageView whose image is a LoadingDrawable wrapping a LoadingRenderer, which is a circle
 * renderer unless replaced. The animation follows the view's window attachment and visibility: it
 * starts on attach, stops on detach, and starts or stops as visibility changes.
 */
package com.pelbevik.common.ui.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelbevik.common.ui.view.loadingview.render.LoadingDrawable;
import com.pelbevik.common.ui.view.loadingview.render.LoadingRenderer;
import com.pelbevik.common.ui.view.loadingview.render.circle.CircleLoadingRenderer;

public class LoadingView extends ImageView {

    private LoadingDrawable renderer;

    public LoadingView(Context context) {
        // Passes null attrs, so both constructors end up with the default circle renderer.
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultRenderer();
    }

    private void initDefaultRenderer() {
        final LoadingRenderer circleRenderer = new CircleLoadingRenderer(getContext());
        setLoadingRenderer(circleRenderer);
    }

    /**
     * The null check covers any call that arrives before initDefaultRenderer has set renderer.
     */
    private void startAnimation() {
        if (renderer != null) {
            renderer.start();
        }
    }
    private void stopAnimation() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Animates only if the changed view and this view are both VISIBLE, so hiding an ancestor
        // or this view stops the animation.
        final boolean visible = visibility == VISIBLE && getVisibility() == VISIBLE;
        if (visible) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Wraps the renderer in a new LoadingDrawable and sets it as the image. This method doesn't
     * call start(); in this class only the attach and visibility callbacks do that.
     */
    public void setLoadingRenderer(LoadingRenderer loadingRenderer) {
        renderer = new LoadingDrawable(loadingRenderer);
        setImageDrawable(renderer);
    }

}
