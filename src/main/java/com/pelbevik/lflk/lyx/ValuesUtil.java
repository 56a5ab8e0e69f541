/*
 * Integer helpers for version values: one compares two version strings with a fallback, the other
 * parses a string directly.
 */
package com.pelbevik.lflk.lyx;

import com.pelbevik.common.buffer.StringUtils;

public class ValuesUtil {

    /**
     * 比较两个版本号的大小，无法解析的按0处理
     */
    public static int strCompare(String versionOfServer, String versionOfClient) {
        int ret = 0;
        int serverInt = 0;
        int clientInt = 0;
        try {
            if (!StringUtils.isEmpty(versionOfServer)) {
                serverInt = Integer.parseInt(versionOfServer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!StringUtils.isEmpty(versionOfClient)) {
                clientInt = Integer.parseInt(versionOfClient);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the sign convention of Integer.compare. For example, "12" against "abc" compares
        // 12 with 0 and gives a positive result; dotted text such as "1.2" also fails parsing and
        // counts as 0.
        ret = Integer.compare(serverInt, clientInt);
        return ret;
    }

    public static int string2Int(String string) {
        // There is no fallback here: text that is not an integer throws NumberFormatException.
        return Integer.parseInt(string);
    }
}
