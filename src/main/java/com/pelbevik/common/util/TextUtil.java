/*
 * Caps a text length at a maximum; for example "hello" with max 3 gives 3.
 */
package com.pelbevik.common.util;

/**
 * 文本字数统计
 */
public class TextUtil {

    /**
     * 已输入的字数，每个字符算一个字，最多计到max
     */
    public static int countWords(CharSequence text, int max) {
        // length counts UTF-16 units, so a character outside the basic plane counts as two.
        return text == null ? 0 : Math.min(text.length(), max);
    }
}
