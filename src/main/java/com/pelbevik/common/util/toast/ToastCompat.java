/*
 * An initializer with an empty body, so calling it has no effect.
 */
package com.pelbevik.common.util.toast;

import android.app.Application;

/**
 * CustomToast uses the framework Toast, which needs no set-up here.
 */
public class ToastCompat {

    public static void init(Application application) {
    }
}
