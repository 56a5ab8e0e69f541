/*
 * Guesses the ROM vendor from Build.MANUFACTURER with a case-insensitive substring match; for
 * example "HUAWEI" lowercases to "huawei" and matches, and Flyme also checks Build.DISPLAY.
 */
package com.pelbevik.common.util;

import android.os.Build;

/**
 * 按厂商判断系统ROM
 */
public class RomUtil {

    private static boolean isMaker(String name) {
        // A null manufacturer counts as no match rather than throwing.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isHuawei() {
        return isMaker("huawei");
    }

    public static boolean isXiaoMi() {
        return isMaker("xiaomi");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    /**
     * Flyme is Meizu's system; its build display id names it.
     */
    public static boolean isFlyme() {
        return isMaker("meizu") || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }
}
