/*
 * Abstract polyline overlay for an AMap map. Its setters cover width, colors, dash, arrow
 * direction and spacing, and coordinate type, and two methods replace or append points given in a
 * stated CoordinateCorrectType. Each setter returns ILine so calls can be chained. Subclasses
 * build the line in polylineOptions and keep the resulting map line in polyline. A static helper
 * draws arrowhead bitmaps and caches them by size and type.
 */
package com.pelbevik.common.map.interfaces;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.IntDef;

import com.amap.api.maps.model.LatLng;
import com.pelbevik.common.map.model.CoordinateCorrectType;
import com.pelbevik.common.util.DensityUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

/**
 * 接口：
 *      折线图层覆盖物
 */
public abstract class ILine extends MapOverlay {

    /**
     * Arrow direction values; the ArrowType annotation limits setArrowType to these three.
     */
    public static final int ARROW_FORWARD = 0;
    public static final int ARROW_BACKWARD = 1;
    public static final int ARROW_BOTH = 2;
    protected com.amap.api.maps.model.PolylineOptions polylineOptions = new com.amap.api.maps.model.PolylineOptions();

    public com.amap.api.maps.model.Polyline polyline;

    public abstract ILine setWidth(float num);

    public abstract ILine setCoordinateType(CoordinateCorrectType coordinateType);

    public abstract ILine setColors(List<Integer> colors);

    public abstract ILine setPoints(List<LatLng> latLngList, CoordinateCorrectType coordinateType);

    public abstract ILine setArrowType(@ArrowType int arrowType);

    public abstract ILine setArrowStyle(int arrowInterval, int arrowSize);

    public abstract ILine addPoints(List<LatLng> latLngList, CoordinateCorrectType coordinateType);

    public abstract ILine setDashed(boolean isDashed);

    @IntDef({ARROW_BACKWARD, ARROW_FORWARD, ARROW_BOTH})
    public @interface ArrowType{}

    /**
     * Shared by all lines. Soft references let the garbage collector reclaim arrow bitmaps, which
     * are then redrawn on the next request.
     */
    private static HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<>();

    public static Bitmap createArrowBitmap(int type, int size) {
        // Keyed by size then type, e.g. size 12 with ARROW_BOTH gives "12-2".
        String cacheKey = size + "-" + type;
        SoftReference<Bitmap> reference = bitmapCache.get(cacheKey);
        // A key whose bitmap was collected falls through; the bitmap is redrawn and the entry
        // overwritten.
        if (reference != null && reference.get() != null) {
            return reference.get();
        }
        int spaceSize = (int) DensityUtil.dpToPx(7.0f);

        // Side is 1.3 times size, truncated, and at least spaceSize: with spaceSize 21, size 10
        // gives 13, raised to 21, while size 20 gives 26.
        int realSize1 = (int) (size * 1.3f);
        if (spaceSize >= realSize1) realSize1 = spaceSize;
        Path path = new Path();
        // Traces an arrowhead pointing up, with its base notched in from both bottom corners to
        // the centre point.
        path.moveTo(0, realSize1);
        path.lineTo(realSize1 / 2, 0);
        path.lineTo(realSize1, realSize1);
        path.lineTo(realSize1 / 2, realSize1 / 2);
        path.lineTo(0, realSize1);

        Bitmap bitmap = Bitmap.createBitmap(realSize1, realSize1, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(0xFFffffff);
        arrowPaint.setStyle(Paint.Style.FILL);
        // The same path is filled first and then stroked, giving the shape an outline.
        canvas.drawPath(path, arrowPaint);

        arrowPaint.setColor(0xEE000000);
        arrowPaint.setStrokeWidth(0.8f);
        arrowPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, arrowPaint);

        bitmapCache.put(cacheKey, new SoftReference<>(bitmap));
        return bitmap;
    }
}
