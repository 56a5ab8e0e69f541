/*
 * Writes log lines at info, debug and error level. Each level can be called with the default tag
 * "LogUtil", with an explicit tag, or with a class whose simple name becomes the tag, and the
 * class and default forms fall through to the tag form.
 */
package com.pelbevik.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(Class<?> cls, String msg) {
        // An anonymous class has an empty simple name, so its lines get an empty tag.
        log(cls.getSimpleName(), msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(Class<?> cls, String msg) {
        debug(cls.getSimpleName(), msg);
    }

    public static void error(String msg) {
        e(TAG, msg);
    }

    public static void error(Class<?> cls, String msg) {
        e(cls.getSimpleName(), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
