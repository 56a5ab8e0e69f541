/*
 * Hands the check for an http or https address to Android's URLUtil.
 */
package com.pelbevik.lflk.utils;

import android.webkit.URLUtil;

public class HttpUtil {
    /**
     * http:// 或 https:// 开头的地址
     */
    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
