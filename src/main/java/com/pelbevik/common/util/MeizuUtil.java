/*
 * Asks the platform Build class, by reflection, whether the device reports a SmartBar.
 */
package com.pelbevik.common.util;

import android.os.Build;

/**
 * 魅族设备判断
 */
public class MeizuUtil {

    /**
     * Meizu builds add Build.hasSmartBar(); elsewhere the method is missing and this is false.
     */
    public static boolean isHaveSmartBar() {
        try {
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            // A null or non-Boolean result fails the cast or unboxing and also lands here.
            return false;
        }
    }
}
