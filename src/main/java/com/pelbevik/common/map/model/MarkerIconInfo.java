/*
 * Holds what is needed to draw a marker icon: a z-index, fill and stroke colours, pixel offsets,
 * and either a ready bitmap or two ints to decode one from. Constructors taking a Bitmap keep it
 * as it is. Constructors taking two ints store them in width and height, and getBitmap decodes
 * from those when no bitmap is held. The offset setters return this, so calls can be chained after
 * construction.
 */
package com.pelbevik.common.map.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.pelbevik.common.util.BitmapUtils;
import com.pelbevik.common.util.DensityUtil;

/**
 * 标注图标相关
 */
public class MarkerIconInfo {
    public int zIndex = 0;
    /**
     * Default colours, replaced only by the constructors that take a color or strokeColor
     * argument.
     */
    public int fillColor = 0xFFF9203F;
    public int strokeColor = 0xFFF1A100;

    private int xOffset = 0;
    private int yOffset = 0;

    private Bitmap bitmap;

    /**
     * width and height stay zero here, so if bitmap is null, getBitmap decodes with zeros.
     */
    public MarkerIconInfo(Bitmap bitmap, int zIndex) {
        this.bitmap = bitmap;
        this.zIndex = zIndex;
    }

    public MarkerIconInfo setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public MarkerIconInfo setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public int getXOffset() {
        return xOffset;
    }


    /**
     * Without a bitmap, the resource id held in width is decoded at size height on every call and
     * not kept.
     */
    public Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        return BitmapUtils.decodeResource(width, height);
    }

    public int getYOffset() {
        return yOffset;
    }
    /**
     * These stay zero when a bitmap is supplied and are read only by getBitmap.
     */
    private int width;
    private int height;

    public MarkerIconInfo(int width,int height, int zIndex) {
        this.width = width;
        // Only a warning is logged when height exceeds 150 dp in pixels; the value is still
        // stored.
        if (height > DensityUtil.dpToPx(150.0F)) {
            Log.e("MarkerIconInfo","MarkerIconInfo  iconSize="+height+"太大，注意检测是否只是边长值");
        }
        this.height = height;
        this.zIndex = zIndex;
    }

    public MarkerIconInfo(Bitmap bitmap, int zIndex, int color) {
        this.bitmap = bitmap;
        this.zIndex = zIndex;
        this.fillColor = color;
    }
    public MarkerIconInfo(Bitmap bitmap, int zIndex, int color, int strokeColor) {
        this.bitmap = bitmap;
        this.zIndex = zIndex;
        this.fillColor = color;
        this.strokeColor = strokeColor;
    }
    public MarkerIconInfo(int width,int height, int zIndex, int color) {
        this.width = width;
        if (height > DensityUtil.dpToPx(150.0F)) {
            Log.e("MarkerIconInfo","MarkerIconInfo  iconSize="+height+"太大，注意检测是否只是边长值");
        }
        this.height = height;
        this.zIndex = zIndex;
        this.fillColor = color;
    }
    public MarkerIconInfo(int width,int height, int zIndex, int color, int strokeColor) {
        this.width = width;
        if (height > DensityUtil.dpToPx(150.0F)) {
            Log.e("MarkerIconInfo","MarkerIconInfo  iconSize="+height+"太大，注意检测是否只是边长值");
        }
        this.height = height;
        this.zIndex = zIndex;
        this.fillColor = color;
        this.strokeColor = strokeColor;
    }
}
