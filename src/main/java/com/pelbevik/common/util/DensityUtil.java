package com.pelbevik.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp转px，结果四舍五入为整数像素
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(float dp) { return dpToPx(dp); }

    public static int dp2px(float dp) { return dpToPx(dp); }

    public static int dip2px(float dp) { return dpToPx(dp); }

    public static float dipToPx(float dp) { return dpToPx(dp); }

    public static float dpToFloatPx(float dp) { return dp * Resources.getSystem().getDisplayMetrics().density; }
}
