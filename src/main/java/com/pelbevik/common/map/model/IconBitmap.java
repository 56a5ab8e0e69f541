/*
 * Pairs a bitmap with an integer index in two public mutable fields.
 */
package com.pelbevik.common.map.model;

import android.graphics.Bitmap;

public class IconBitmap {

    public Bitmap bitmap;
    public int index;

    public IconBitmap(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }
}
