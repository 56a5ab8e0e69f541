/*
 * Appends a query parameter to a URL unless its name already appears with "=", and splits a URL's
 * query string into a name-to-value map. Neither method encodes or decodes names or values.
 */
package com.pelbevik.lflk.utils;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 各模块网址相关工具类
 */
public class UrlUtil {
    /**
     * 往服务器地址增加参数
     *
     * @param urlStr     服务器地址
     * @param paramName  参数名
     * @param paramValue 参数值
     * @return 增加参数后的地址，参数已存在时返回原地址
     */
    public static String addParamToUrl(String urlStr, String paramName, String paramValue) {
        // Null or empty URLs come back as passed. The presence test is a substring match on the
        // name followed by "=", so adding "id" to "a?userid=1" returns that URL unchanged.
        if (!TextUtils.isEmpty(urlStr) && !urlStr.contains(paramName + "=")) {
            if (urlStr.contains("?")) {
                String url;
                // For example, "h/p?" plus a=1 gives "h/p?a=1", and "h/p?x=2" gives "h/p?x=2&a=1".
                if (urlStr.endsWith("?")) {//get请求的url以？结尾的，接上内容是不需要再带有&
                    url = urlStr.trim() + paramName + "=" + paramValue;
                } else {
                    url = urlStr.trim() + "&" + paramName + "=" + paramValue;
                }
                return url;
            } else {
                // The URL is trimmed only on the paths that add a parameter.
                return urlStr.trim() + "?" + paramName + "=" + paramValue;
            }
        }
        return urlStr;
    }

    /**
     * 解析网址中的参数
     *
     * @param url 网址
     * @return 参数名与参数值的映射
     */
    public static HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Only the text after the first '?' is parsed; a URL with no '?' or with '?' at index 0
        // yields an empty map.
        int length = url.indexOf("?");
        if (length > 0) {
            url = url.substring(length + 1);
            String[] split = url.split("&");
            if (split != null && split.length > 0) {
                for (String keyValue : split) {
                    // A pair with no '=' maps to "", and text after a second '=' is dropped, e.g.
                    // "?a=1&b&c=x=y" gives a=1, b="", c=x. A repeated name keeps its last value.
                    String[] keyValues = keyValue.split("=");
                    if (keyValues != null && keyValues.length > 0) {
                        if (keyValues.length > 1) {
                            paramsMap.put(keyValues[0], keyValues[1]);
                        } else {
                            paramsMap.put(keyValues[0], "");
                        }
                    }
                }
            }
        }
        return paramsMap;
    }
}
