package com.pelbevik.common.util;

import com.pelbevik.common.buffer.StringUtils;

import java.util.regex.Pattern;

/**
 * 文本检查与过滤
 */
public class TextFilter {
    /** 表情符、emoji（基本平面以外的字符）与控制字符 */
    private static final Pattern SPECIAL = Pattern.compile("[^\\u0000-\\uffff]|[\\p{Cntrl}&&[^\\t\\n\\r]]");
    /** 网址、手机号码、qq号码、qq群号（5位以上的数字） */
    private static final Pattern UNSAFE = Pattern.compile("(?i)(https?://|www\\.)\\S*|\\d{5,}");

    public static String sanitizeText(String str) {
        return SPECIAL.matcher(str).replaceAll("");
    }

    public static String sanitizeHtml(String str) {
        return UNSAFE.matcher(str).replaceAll("");
    }

    /**
     * 全部为汉字
     */
    public static boolean isCommonText(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isSpecialText(String str) {
        return str != null && SPECIAL.matcher(str).find();
    }

    public static boolean isAlphaText(String str) {
        return str != null && str.matches("[a-zA-Z]+");
    }

    public static boolean isEmptyText(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isSafeText(String str) {
        return str != null && !UNSAFE.matcher(str).find();
    }

    /**
     * 只含字母、数字和汉字
     */
    public static boolean isPlainText(String str) {
        return str != null && str.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]+");
    }

    public static int countChars(String str) {
        return StringUtils.countChineseChars(str);
    }
}
