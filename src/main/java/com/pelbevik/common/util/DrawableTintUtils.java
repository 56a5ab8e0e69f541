/*
 * Tints drawables through DrawableCompat, with the colors given either as a ColorStateList or as a
 * color resource looked up through AppContext's resources. tintImageView mutates the view's
 * current drawable first, so the tint is not shared with other users of that drawable's state, and
 * then sets the tinted result back on the view.
 */
package com.pelbevik.common.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

/**
 * 给图片添加颜色滤镜
 **/
public class DrawableTintUtils {
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // The tint is set on the object that wrap returns, so callers must use the returned
        // drawable rather than the argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    public static Drawable tintDrawableRes(Drawable drawable, int colorRes) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, AppContext.getContext().getResources().getColorStateList(colorRes));
        return wrappedDrawable;
    }

    public static void tintImageView(ImageView imageView, int colorRes){
        Drawable drawable=tintDrawableRes(imageView.getDrawable().mutate(),colorRes);
        imageView.setImageDrawable(drawable);
    }
}
