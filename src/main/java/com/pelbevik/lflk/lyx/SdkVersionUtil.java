/*
 * Reports whether the device API level is at or above a given level; for example, passing 23 on an
 * API 23 device returns true.
 */
package com.pelbevik.lflk.lyx;

import android.os.Build;

public class SdkVersionUtil {

    /**
     * sdk版本大于或等于指定版本
     */
    public static boolean checkSdkVersion(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}
