/*
 * Null-tolerant string checks.
 */
package com.pelbevik.common.buffer;

/**
 * String工具类
 */
public class StringUtils {

	/**
	 * 判断字符串是否为空
	 * @param str 字符串
	 * @return 为空返回true 不为空返回false
	 */
	public static boolean isEmpty(CharSequence str) { 
        // Whitespace is not empty: " " returns false.
        if (str == null || str.length() == 0) { 
            return true; 
        } else { 
            return false; 
        } 
    }

	/**
	 * 汉字的个数（\u4e00-\u9fa5），null为0
	 */
	public static int countChineseChars(String str) {
		// Counts only chars from U+4E00 to U+9FA5 by comparing lengths before and after removing
		// them; e.g. "a中b文" gives 4 - 2 = 2.
		return str == null ? 0 : str.length() - str.replaceAll("[\\u4e00-\\u9fa5]", "").length();
	}

	/**
	 * 非空且全部为数字
	 */
	public static boolean isNumeric(String str) {
		// ASCII digits only; "", signs and decimal points all fail.
		return str != null && str.matches("[0-9]+");
	}
}
