package com.pelbevik.common.ui.view.loadingview.render.circle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelbevik.common.ui.view.loadingview.render.LoadingRenderer;

/**
 * A 270-degree arc that turns once a second.
 */
public class CircleLoadingRenderer extends LoadingRenderer {
    private final RectF arcBounds = new RectF();

    public CircleLoadingRenderer(Context context) {
        super(context, 40, 1000L);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size / 12f);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds, float fraction) {
        float inset = paint.getStrokeWidth();
        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        canvas.drawArc(arcBounds, 360f * fraction, 270f, false, paint);
    }
}
