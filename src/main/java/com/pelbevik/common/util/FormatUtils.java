/*
 * Formats and measures text and numbers for display. Width-based truncation combines a GBK byte
 * count with TextFilter's character count, and the text checks and sanitizing calls are delegated
 * to TextFilter. Distances in meters go through formatMHelp, which picks meters, kilometers or
 * ten-thousand-kilometer units by size, and counts are shortened with k and w suffixes. Many
 * numeric results end in formatDecimal, which drops trailing zeros, or roundToInt, which rounds
 * half up. The class also converts areas, turns distance and time into pace, and parses a numeric
 * query parameter.
 */
package com.pelbevik.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.PatternSyntaxException;

public class FormatUtils {

    /**
     * 按中文字符个数截取，一个中文字符==2个英文字符
     */
    public static String truncateEm(String str, int maxLenEm) {
        // One em counts as two width units, so truncateEm(s, 5) allows a width of 10 in the units
        // truncateToWidth compares against.
        int maxLen = maxLenEm * 2;
        return truncateToWidth(str, maxLen);
    }

    /**
     * 过滤掉表情符和特殊字符等
     *
     */
    public static String sanitizeText(String str) throws PatternSyntaxException {
        return TextFilter.sanitizeText(str);
    }

    /**
     * 过滤掉不安全的文本，包括网址、手机号码、qq号码、qq群号等。
     *
     */
    public static String sanitizeHtml(String str) throws PatternSyntaxException {
        return TextFilter.sanitizeHtml(str);
    }

    /**
     * 删除最后一个字符
     *
     */
    public static String removeLastChar(String oldStr) {
        // Returns an empty string rather than null for null or empty input, so "abc" becomes "ab"
        // and null becomes "".
        return (oldStr != null && oldStr.length() > 0 ? oldStr.substring(0, oldStr.length() - 1) : "");
    }

    /**
     * 获取显示长度
     *
     */
    public static int getDisplayWidth(String str) {
        // 根据UTF-8和GBK编码不同，汉字所占字节数不一样，所以这计算中文字符个数不够准确
        double width = 0;
        // Null or empty text keeps a width of 0.
        if (!TextUtils.isEmpty(str)) {
            try {
                int strLength = countChars(str);
                int byteLength = str.getBytes("GBK").length;
                // The width is (GBK bytes + 3 × countChars) / 2, and the return rounds any half up
                // with Math.ceil, so a sum of 7 yields 4.
                width = (byteLength + strLength * 3) / 2.0;
            } catch (UnsupportedEncodingException e) {
                // If GBK is unavailable, the width stays 0, which makes truncateToWidth return the
                // text unchanged for any non-negative width.
                e.printStackTrace();
            }
        }
        return (int) Math.ceil(width);
    }

    /**
     * Text是否普通文本
     *
     */
    public static boolean isCommonText(String str) {
        return TextFilter.isCommonText(str);
    }

    /**
     * Text是否 特殊文本(表情符/emoji表情/无线字符）
     *
     */
    public static boolean isSpecialText(String str) {
        return TextFilter.isSpecialText(str);
    }

    /**
     * 字符串是否为英文文本
     *
     */
    public static boolean isAlphaText(String str) {
        return TextFilter.isAlphaText(str);
    }

    /**
     * 字符串是否是空文本
     *
     */
    public static boolean isEmptyText(String str) {
        return TextFilter.isEmptyText(str);
    }

    /**
     * Text是否安全的，不包含网址、手机号码、qq号码、qq群号的。
     *
     */
    public static boolean isSafeText(String str) {
        return TextFilter.isSafeText(str);
    }

    /**
     * Text是否普通文本
     *
     */
    public static boolean isPlainText(String str) {
        return TextFilter.isPlainText(str);
    }

    /**
     * Text是否普通文本
     *
     */
    public static boolean isPlainTextAlt(String str) {
        // Runs the same TextFilter.isPlainText check as isPlainText.
        return TextFilter.isPlainText(str);
    }

    /**
     * 按字节截取，按指定编码计算每个字符的字节数
     */
    public static String truncateByBytes(String str, String charset, int maxByte) {
        // Null input yields an empty string.
        String result = "";
        if (str == null)
            return result;
        try {
            // Text whose full encoding fits within maxByte is returned unchanged.
            if (str.getBytes(charset).length <= maxByte) {
                return str;
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset is only logged, here and in the loop, so byteSize stays 0,
            // every char is counted and the whole string comes back.
            e.printStackTrace();
        }
        double byteSize = 0;
        char[] chars = str.toCharArray();

        int pos = 0;
        for (char c : chars) {
            if (byteSize >= maxByte) {
                break;
            }
            try {
                byteSize += ("" + c).getBytes(charset).length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            pos++;
        }
        // The loop adds a char before it tests the limit, so the last char can overshoot and is
        // then dropped. With UTF-8, "a中b" and maxByte 3, the sizes are 1 then 4, the loop stops at
        // 'b', and because 4 > 3 pos goes from 2 to 1, giving "a".
        if (byteSize > maxByte) {
            pos -= 1;
        }
        return str.substring(0, pos);
    }

    /**
     * 截取文本到指定宽度，文本只截取到上限宽度，未超过上显的原样显示<br>
     *
     * @return 截取后的文本
     */
    public static String truncateToWidth(String str, int width) {
        // getDisplayWidth is doubled so it compares in the same units as width, and text already
        // within the limit is returned as is.
        if (width >= getDisplayWidth(str) * 2) {
            return str;
        }

        // width 上显宽度的2倍  其中（中文字符、isValidXmlChar 为 true 的字符） = 2，其余字符 = 1
        int textWidth2Length = 0;
        char[] chars = str.toCharArray();
        // 切割字符串数组的长度
        int length = 0;
        // Counts how many leading chars fit. Chars accepted by isWideChar or isValidXmlChar cost 2
        // and all others cost 1, and the char that would push the total past width is not counted.
        // With width 5 and three chars of cost 2, the totals are 2, 4 and then 6, so length is 2.
        for (char c : chars) {
            if (textWidth2Length >= width) {
                break;
            }
            if (isWideChar(c)) {
                // 如果是宽字符，按2来算
                textWidth2Length += 2;
            } else if (isValidXmlChar(c)) {
                // isValidXmlChar 为 true 的字符，按2来算
                textWidth2Length += 2;
            } else {
                // 其余字符都算1宽度
                textWidth2Length += 1;
            }
            // 如果切割后的长度已经超过要控制的长度，退出循环
            if ((textWidth2Length > width)) {
                break;
            }
            length++;
        }
        str = str.substring(0, length);

        // The per-char count can differ from getDisplayWidth, so trailing chars are removed until
        // the doubled display width also fits.
        while ((getDisplayWidth(str) * 2 > width)) {
            str = str.substring(0, str.length() - 1);
        }
        // 过滤后仍不满足 isSafeText 时继续截掉末尾字符
        while (str.length() > 0 && !isSafeText(sanitizeText(str))) {
            // Each pass drops one trailing char and runs sanitizeText and isSafeText again on the
            // shorter text. The loop ends at an empty string, so the result can be empty.
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    public static int countChars(String str) {
        return TextFilter.countChars(str);
    }

    public static String[] splitTokens(String str, String delim) {
        // StringTokenizer treats each char of delim as a separator and skips empty tokens, so
        // splitTokens("a,,b", ",") gives {"a", "b"}. countTokens sizes the array before any token
        // is read.
        StringTokenizer token = new StringTokenizer(str, delim);
        String[] strTokens = new String[token.countTokens()];
        for (int i = 0; i < strTokens.length; i++) {
            strTokens[i] = token.nextToken();
        }
        return strTokens;
    }

    /**
     * 格式化成米为单位数力，自动增加单位
     *
     */
    public static String formatDistance(int meter) {
        // Joins the number and the unit, so 1234 meters gives "1.23km".
        String[] arr = formatDistanceUnitsDefault(meter);
        return arr[0] + arr[1];
    }

    /**
     * 格式化成米为单位数力，带千米为单位， 长度单位对应中文
     *
     */
    public static String formatDistanceCn(int meter) {
        // From ten million meters the unit becomes 万公里, because the label "米" contains no "m".
        String[] arr = formatDistanceUnits(meter, "米", "公里");
        return arr[0] + arr[1];
    }

    /**
     * 格式化成米为单位，没有单位
     *
     */
    public static String formatMeterAuto(int meter) {
        // kList is kilometers and wList is units of ten thousand kilometers. The branches below
        // choose the number of decimals by size, and no unit is attached except the w suffix.
        float kList = (float) meter / 1000;
        // 多少个万
        float wList = kList / 10000;
        String result = "";

        // For example, 5 m gives "0.005", 1500 m gives "1.5" because formatDecimal drops trailing
        // zeros, 250000 m gives "250", and 123456789 m is about 12.35 units of ten thousand km,
        // printed "12.3w". Negative input also falls into this first branch.
        if (meter < 10) {
            //10m以内3位小数
            result = formatDecimal(kList, 3);

        } else if ((meter >= 10) && (kList < 10)) {
            //10米到10千米保留2位小数
            result = formatDecimal(kList, 2);

        } else if ((kList >= 10) && (kList < 100)) {
            //10千米到100千米保留1位小数
            result = formatDecimal(kList, 1);

        } else if ((kList >= 100) && (kList < 10000)) {
            //100千米到10000千米不保留小数
            result = roundToInt(kList) + "";

        } else if ((wList >= 1) && (wList < 10)) {
            // 1w~10w保留两位小数
            result = formatDecimal(wList, 2) + "w";

        } else if ((wList >= 10) && (wList < 100)) {
            // 10w~100w保留1位小数
            result = formatDecimal(wList, 1) + "w";

        } else {
            // 100w保留0位小数
            result = roundToInt(wList) + "w";

        }

        return result;
    }

    /**
     * 格式化成米为单位数力，可设单位
     *
     * @param m     米标识
     * @param km    公里标识
     */
    @NonNull
    public static String[] formatDistanceUnits(int meter, String m, String km) {
        // A limitKm of 0 turns off the upper cap in formatMHelp.
        return formatMHelp(meter, m, km, 0);
    }

    /**
     * 格式化成米为单位数力，单位为m/km
     */
    @NonNull
    public static String[] formatDistanceUnitsDefault(int meter) {
        return formatDistanceUnits(meter, "m", "km");
    }

    /**
     * 格式化成米为单位数力，最大limitKm，超过显示>limitKm，单位为m/km
     */
    @NonNull
    public static String[] formatDistanceLimited(int meter, int limitKm) {
        // For example, 150000 m with limitKm 100 gives {">100", "km"}.
        return formatMHelp(meter, "m", "km", limitKm);
    }

    /**
     * 格式化成米为单位数力，可设单位
     *
     * @param m     米标识
     * @param km    公里标识
     */
    @NonNull
    public static String[] formatMHelp(int meter, String m, String km, int limitKm) {
        // Returns {number, unit}. The branches are tested in order, so the limit check wins over
        // every size range, and negative meters fall into the meter branch and print as is.
        float kList = (float) meter / 1000;
        String[] result = new String[2];

        if ((limitKm > 0) && (kList > limitKm)) {
            result[0] = ">" + limitKm;
            result[1] = km;
        } else if (meter < 1000) {
            result[0] = "" + meter;
            result[1] = m;
        } else if ((meter >= 1000) && (meter < 10000)) {
            // From 1000 to 9999 m the result is kilometers with up to two decimals, so 1234 gives
            // "1.23".
            result[0] = formatDecimal(kList, 2) + "";
            result[1] = km;
        } else if ((meter >= 10000) && (meter < 100000)) {
            result[0] = formatDecimal(kList, 1) + "";
            result[1] = km;
        } else if ((meter >= 100000) && (meter < 10000000)) {
            // From 100 km up to ten thousand km, the value is rounded half up to whole kilometers.
            result[0] = roundToInt(kList) + "";
            result[1] = km;
        } else if ((meter >= 10000000) && (meter < 100000000)) {

            // From ten million meters the number is in units of ten thousand kilometers, so
            // 12345678 m gives "1.23" with the unit "wkm" for the default m/km labels.
            result[0] = formatDecimal(kList / 10000, 2) + "";
            // The prefix is w when the meter label contains an m in either case, and 万 otherwise.
            result[1] = m.toLowerCase().contains("m") ? "w" + km : "万" + km;

        } else if ((meter >= 100000000) && (meter < 1000000000)) {

            result[0] = formatDecimal(kList / 10000, 1) + "";
            result[1] = m.toLowerCase().contains("m") ? "w" + km : "万" + km;

        } else {

            result[0] = roundToInt(kList / 10000) + "";
            result[1] = m.toLowerCase().contains("m") ? "w" + km : "万" + km;

        }

        return result;
    }

    /**
     * 由距离和时间计算配速，保留1位小数
     */
    public static String formatSpeed(double meter, long second, String defaultValue) {
        // A duration of zero or below returns defaultValue instead of dividing by it.
        if (second <= 0) {
            return defaultValue;
        } else {
            // Converts meters and seconds to km per hour, so 5000 m in 1500 s is 12 km/h, which
            // formatPace turns into "5".
            return formatPace(meter / 1000.0 * 3600.0 / (double) second, defaultValue);
        }
    }

    /**
     * @param pace         速度，（公里/小时）
     * @param defaultValue 默认值
     */
    public static String formatPace(double pace, String defaultValue) {

        // 速度转为配速
        if (pace > 0) {
            // Gives minutes per kilometer, so 60 / 12 km/h = 5.0, printed "5". A speed of zero or
            // below returns defaultValue.
            pace = 60.0 / pace;
            return formatDecimal(pace, 1);
        } else {
            return defaultValue;
        }
    }

    /**
     * 格式化成个数为单位数力，自动增加单位"w"
     * <br>
     * 小于100保留一位小数；100-99999为整数；>=100000以万为单位保留两位小数
     *
     */
    public static String formatDecimalCount(double number) {

        // Below 100 the value keeps one decimal, so 12.34 gives "12.3". Up to 99999 it is rounded
        // half up, so 1234.5 gives "1235". Beyond that it is divided by ten thousand, rounded by
        // NumberUtil to two places and given a w suffix.
        if (number < 100) {
            return "" + formatDecimal(number, 1);
        } else if (number < 100000) {
            return "" + roundToInt(number);
        } else {
            return NumberUtil.roundDouble(number / 10000.0, 2) + "w";
        }
    }

    /**
     * 格式化成个数为单位数力，自动增加单位"w"，没有数字时返回0
     */
    public static String formatCompactCount(double number) {
        String ack = "";
        // The fraction is dropped first, so 9999.9 stays below 10000 and prints "9999".
        int newNumber = (int) number;
        if (newNumber < 10000) {
            ack = newNumber + "";
        } else {
            if (newNumber >= 10000) {
                ack = NumberUtil.roundFloat(newNumber / 10000.0F, 2) + "w";
            }
        }

        return ack;
    }

    /**
     * 格式化成个数为单位数力，自动增加单位"k"、"w"，没有数字时返回0
     */
    public static String formatCompactCountK(double number) {
        String ack = "";
        int newNumber = (int) number;
        // Prints plain below 1000, as thousands with one rounded place and a k suffix up to 9999,
        // and above that as ten-thousands with two places and a w suffix.
        if (newNumber < 1000) {
            ack = newNumber + "";
        } else if (newNumber >= 1000 && newNumber < 10000) {
            ack = NumberUtil.roundFloat(newNumber / 1000.0F, 1) + "k";
        } else {
            if (newNumber >= 10000) {
                ack = NumberUtil.roundFloat(newNumber / 10000.0F, 2) + "w";
            }
        }

        return ack;
    }

    /**
     * 格式化成以万为单位，没有数字时返回0<br>
     *
     * @return 保留 maxDecimalCount 位小数
     */
    public static String formatWanCount(int number, int maxDecimalCount) {
        String ack = "";
        // Values below 10000, negatives included, print unchanged.
        if (number < 10000) {
            ack = number + "";
        } else {
            ack = NumberUtil.roundFloat(number / 10000.0F, maxDecimalCount) + "w";
        }

        return ack;
    }

    /**
     * 格式化成以万为单位，保留2位小数
     */
    public static String formatWanCountDefault(int number) {
        return formatWanCount(number, 2);
    }

    /**
     * 获取类似于12k，21w，257w
     *
     */
    public static String formatCompactValue(double number, double maxNumber) {
        String ack = "";
        // k is the power of ten at or below maxNumber. For 56000 it is 10000, so values are shown
        // in thousands, and from 100000 upward they are shown in ten-thousands. A maxNumber of
        // zero or below gives a k of 0 or 1, and so plain output.
        int k = (int) Math.pow(10, (int) (Math.log10(maxNumber)));
        if (k < 10000) {
            ack = ((int) number) + "";
        } else {
            if (k < 100000) {
                number = number / 1000;
                // Whole results drop the ".0" of the double, so 12000 gives "12k", while 12345
                // gives "12.345k" with no rounding.
                if (number == (int) number) {
                    ack = ((int) number) + "";
                } else {
                    ack = number + "";
                }
                ack += "k";
            } else {
                number = number / 10000;
                if (number == (int) number) {
                    ack = ((int) number) + "";
                } else {
                    ack = number + "";
                }
                ack += "w";
            }
        }

        return ack;
    }

    /**
     * 把平方米数值转换为指定面积单位的数值
     *
     */
    public static String convertAreaValue(double areaMeter2Value, int index) {
        // index selects the target unit in the same order as getAreaUnitName. The value starts
        // from its exact double in BigDecimal and is rounded half up to three places, so 1000000
        // with index 1 gives "1.000". An unknown index returns an empty string.
        switch (index) {
            case 0:
                return new BigDecimal(areaMeter2Value).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 1:
                return new BigDecimal(areaMeter2Value).divide(new BigDecimal(1000 * 1000), 3, BigDecimal.ROUND_HALF_UP).toString();
            case 2:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(0.0015)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 3:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(1.5e-05)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 4:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(0.0001)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 5:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(0.0002471E0)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 6:
                return new BigDecimal(areaMeter2Value).divide(new BigDecimal(2.589988110336E6), 3, BigDecimal.ROUND_HALF_UP).toString();
            case 7:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(10.7639104)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            case 8:
                return new BigDecimal(areaMeter2Value).multiply(new BigDecimal(1.19599)).setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            default:
                return "";
        }
    }

    /**
     * 转换面积单位名称
     *
     */
    public static String getAreaUnitName(int index) {
        // The indexes match convertAreaValue's cases, and any other index returns the square meter
        // name.
        switch (index) {
            case 0:
                return "平方米(m²)";
            case 1:
                return "平方千米(km²)";
            case 2:
                return "亩(mu)";
            case 3:
                return "顷(qing)";
            case 4:
                return "公顷(ha)";
            case 5:
                return "英亩(acre)";
            case 6:
                return "平方英里(mi²)";
            case 7:
                return "平方英尺(ft2)";
            case 8:
                return "平方码(yd2)";
            default:
                return "平方米(m²)";
        }
    }

    /**
     * 四舍五入取整后，按最高位的数量级向上取整，再除以10
     */
    public static float roundUpToMagnitude(double value) {
        // Rounds to an int, raises it to the next multiple of its leading power of ten, then
        // divides by 10. For 347 the magnitude is 100, 3 + 1 = 4, and 400 / 10 = 40.0, while 300
        // stays at 30.0.
        int rounded = roundToInt(value);
        // Zero is handled first, because log10(0) is negative infinity.
        if (rounded == 0) {
            return 0F;
        }
        int magnitude = (int) Math.pow(10.0, (int) Math.log10(rounded));
        return (rounded / magnitude + (rounded % magnitude > 0 ? 1 : 0)) * magnitude / 10.0F;
    }

    /**
     * 获取四舍五入
     *
     */
    public static int roundToInt(double v) {
        // new BigDecimal(double) keeps the exact binary value, and under HALF_UP 2.5 rounds to 3
        // and -2.5 rounds to -3.
        return (new BigDecimal(v)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * 保存小数点 decimalCount 位
     *
     */
    public static String formatDecimal(double value, int decimalCount) {
        String ack = "";
        try {
            StringBuilder str = new StringBuilder();
            // Builds a pattern such as "#.##" whose optional digits drop trailing zeros.
            // DecimalFormat rounds half even and uses the default locale's decimal separator, and
            // a decimalCount below 1 is treated as 3.
            str.append("#.");
            if (decimalCount < 1)
                decimalCount = 3;
            for (int i = 0; i < decimalCount; i++) {
                str.append("#");
            }
            DecimalFormat decimalFormat = new DecimalFormat(str.toString());
            ack = decimalFormat.format(value);
        } catch (Exception e) {
            // Any formatting failure yields an empty string.
            e.toString();
            ack = "";
        }
        return ack;
    }

    /**
     * 获取四舍五入 保存小数点 decimalCount 位
     *
     */
    public static float roundToDecimals(float value, int decimalCount) {
        int k = (int) Math.pow(10, decimalCount);
        // Math.round rounds half toward positive infinity, so 1.25f with 1 place gives 12.5 → 13 →
        // 1.3, but -1.25f gives -12 → -1.2.
        float fTemp = Math.round(value * k);
        return fTemp / k;
    }

    /**
     * 返回2位长度字符串，不够的返回由0补齐
     *
     */
    public static String padTwoDigits(int value) {
        // For example, 7 gives "07", while values with two or more digits, or negatives such as
        // -5, print without padding.
        return String.format("%02d", value);
    }

    public static long parseLongParam(String url, String paramKey) {
        // The query is the token after the first ?, so with no ? part, or with a leading ?, the
        // result is 0.
        String[] arr = splitTokens(url, "?");
        long userId = 0;
        if (!(arr.length > 1) || arr[1] == null) {
            return userId;
        }
        if (arr[1].contains("&")) {
            arr = splitTokens(arr[1], "&");
            for (String s : arr) {
                String[] as = splitTokens(s, "=");
                if (as.length > 1 && paramKey.equals(as[0]) && as[1] != null && as[1].matches("[0-9]+")) {
                    userId = Long.valueOf(as[1]);
                    break;
                }
            }
        } else {
            String[] as = splitTokens(arr[1], "=");
            if (as.length > 1 && paramKey.equals(as[0]) && as[1] != null && as[1].matches("[0-9]+")) {
                userId = Long.valueOf(as[1]);
            }
        }
        return userId;
    }

    /**
     * 判断两字符串是否一样
     *
     */
    public static boolean equalsSafe(String str1, String str2) {
        // Two nulls compare equal, and a null never equals a non-null.
        return (str1 == str2 || (str1 != null && str1.equals(str2)));
    }

    /**
     * 是否中文字
     */
    public static boolean isWideChar(char c) {
        // Runs TextFilter.isCommonText on the single char, and truncateToWidth counts chars it
        // accepts as width 2.
        return TextFilter.isCommonText("" + c);
    }

    /**
     * 控制字符（除\0、\t、\n、\r外）、0xD7FF以上的字符返回true
     */
    public static boolean isValidXmlChar(char c) {
        // Each surrogate half lies above 0xD7FF, so both halves of an emoji return true, and
        // truncateToWidth counts each of them as width 2.
        return (c != 0x0 &&
                c != 0x9 &&
                c != 0xA &&
                c != 0xD &&
                (c < 0x20 || c > 0xD7FF)) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }
}
