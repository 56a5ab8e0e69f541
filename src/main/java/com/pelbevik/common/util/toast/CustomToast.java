/*
 * Wraps one framework Toast built at construction, and show and cancel act on that same instance,
 * so cancel hides a toast this object showed.
 */
package com.pelbevik.common.util.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast with a duration in milliseconds: more than 2000 ms shows as a long toast.
 */
public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context, CharSequence text, int durationMillis) {
        // Exactly 2000 ms stays short, and 2001 ms and up become long.
        toast = Toast.makeText(context, text, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public CustomToast(Context context, int resId, int durationMillis) {
        this(context, context.getText(resId), durationMillis);
    }

    public void show() {
        toast.show();
    }

    public void cancel() {
        toast.cancel();
    }
}
