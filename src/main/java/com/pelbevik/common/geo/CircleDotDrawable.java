/*
 * Draws concentric filled circles, one per Dot, centred in a square whose side is size; the same
 * size is reported as intrinsic width and height. Dots are painted in list order, so later ones
 * cover earlier ones where they overlap. The paint and drawFilter come from BasePaintDrawable.
 */
package com.pelbevik.common.geo;

import android.graphics.Canvas;

import com.pelbevik.common.util.BasePaintDrawable;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CircleDotDrawable extends BasePaintDrawable {

    public static class Dot {
        public int radius;
        public int color;

        public Dot(int radius, int color) {
            this.radius = radius;
            this.color = color;
        }
    }

    private int size = 0;
    private List<Dot> dots;

    public CircleDotDrawable(int size, List<Dot> dots) {
        this.size = size;
        this.dots = dots;
    }

    /**
     * Copies the varargs into a new LinkedList; the list constructor instead stores the caller's
     * list reference.
     */
    public CircleDotDrawable(int size, Dot... dots) {
        this.size = size;
        this.dots = new LinkedList<Dot>();
        this.dots.addAll(Arrays.asList(dots));
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        if (dots == null || dots.isEmpty()) {
            return;
        }

        canvas.setDrawFilter(drawFilter);

        // The centre is computed from size, not from the drawable's bounds; size 25 gives a centre
        // at (12, 12).
        int radius = size / 2;
        for (Dot dot : dots) {
            paint.setColor(dot.color);
            canvas.drawCircle(radius, radius, dot.radius, paint);
        }
    }

}
