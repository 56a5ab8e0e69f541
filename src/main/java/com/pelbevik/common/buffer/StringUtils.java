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
        // Whitespace-only text is not empty; only null or zero length counts.
        if (str == null || str.length() == 0) { 
            return true; 
        } else { 
            return false; 
        } 
    }
}
