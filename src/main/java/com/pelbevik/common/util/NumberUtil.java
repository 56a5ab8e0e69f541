/*
 * Static numeric helpers: half-up rounding through BigDecimal, float and double conversion, a
 * Euclidean length, and hand-written parsers for plain decimal text. The two parsers share one
 * algorithm. They record and strip a leading minus and pass any text with an exponent marker to
 * the JDK parser. Otherwise they build the digits into a long with digitValue and divide by ten to
 * the number of fraction digits. Null or empty input, and a lone minus sign, give 0 instead of an
 * exception.
 */
package com.pelbevik.common.util;

import java.math.BigDecimal;

/**
 * Description: 数字 <br>
 */
public class NumberUtil {

    /**
     * Each constant converts a double literal to BigDecimal and back, so it holds just that
     * literal's double value, or that value narrowed to float.
     */
    public static final double ONE_NINTH_DOUBLE = new BigDecimal(0.111111111111111).doubleValue();
    public static final float ONE_NINTH_FLOAT = new BigDecimal(0.1111111).floatValue();

    public static double roundDouble(double num, int roundSize) {
        // new BigDecimal(double) takes the exact binary value, not the decimal text, so
        // roundDouble(2.675, 2) gives 2.67 because 2.675 is stored slightly below itself; a NaN or
        // infinite num throws NumberFormatException.
        return new BigDecimal(num).setScale(roundSize, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds half up on the float's decimal text, so 1.15f gives 1.2 at scale 1.
     */
    public static float roundFloat(float num, int roundSize) {
        return (float) new BigDecimal(String.valueOf(num)).setScale(roundSize, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float toFloat(double num) {
        return (float) num;
    }

    public static double floatToDouble(float f) {
        // Goes through the float's shortest decimal text, so 0.1f becomes 0.1 rather than the
        // widened 0.10000000149011612.
        return Double.parseDouble(String.valueOf(f));
    }

    public static int roundToInt(double num) {
        // HALF_UP rounds ties away from zero: 2.5 gives 3 and -2.5 gives -3.
        return new BigDecimal(num).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static double hypot(double x, double y) {
        // Squares and adds, so hypot(3, 4) is 5.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public static float parseFloat(String value) throws NumberFormatException {
        if (value == null || value.length() < 1) {
            return 0;
        }
        // A leading minus is recorded and dropped from digits below; a leading plus is not
        // accepted and fails the digit check.
        boolean negative = value.charAt(0) == '-';
        if (negative && value.length() < 2) {
            return 0;
        }

        // An e or E after the first character sends the whole text to Float.valueOf, which throws
        // NumberFormatException on bad text.
        if (value.toLowerCase().lastIndexOf("e") > 0) {
            return Float.valueOf(value);
        }

        String digits = value.substring(negative ? 1 : 0, value.length());
        int poinIndex = digits.indexOf(".");
        int accuracy = 0;
        if (poinIndex >= 0) {
            // accuracy counts the digits after the point, e.g. 3 for "1.250"; the built integer is
            // later divided by 10^accuracy.
            accuracy = digits.length() - poinIndex - 1;
        }
        int power = digits.length();
        long result = 0;
        for (int i = 0; i < power; i++) {
            char c = digits.charAt(i);
            if (i == poinIndex) {
                continue;
            }
            if (c < '0' || c > '9') {
                throw new NumberFormatException("Invalid double : " + value);
            }
            // Digits before the point sit one place lower than their index suggests because the
            // point takes a position. Trace "12.5": power 4, point at 2, so 1·100 + 2·10 + 5·1 =
            // 125, then 125 / 10 = 12.5. Without a point poinIndex is -1 and every digit takes the
            // else branch; a second point fails the digit check.
            if (i < poinIndex) {
                result += digitValue(c) * Math.pow(10, power - i - 2);
            } else {
                result += digitValue(c) * Math.pow(10, power - i - 1);
            }
        }
        if (accuracy > 0) {
            // The integer is divided in double precision and only then narrowed to float.
            return (float) ((result / Math.pow(10, accuracy)) * ((negative) ? -1 : 1));
        } else {
            return result * ((negative) ? -1 : 1);
        }
    }

    /**
     * Same algorithm as parseFloat, using Double.valueOf for exponent text and without the final
     * narrowing to float.
     */
    public static double parseDouble(String value) throws NumberFormatException {
        if (value == null || value.length() < 1) {
            return 0;
        }
        boolean negative = value.charAt(0) == '-';
        if (negative && value.length() < 2) {
            return 0;
        }
        if (value.toLowerCase().lastIndexOf("e") > 0) {
            return Double.valueOf(value);
        }
        String digits = value.substring(negative ? 1 : 0, value.length());
        int poinIndex = digits.indexOf(".");
        int accuracy = 0;
        if (poinIndex >= 0) {
            accuracy = digits.length() - poinIndex - 1;
        }
        int power = digits.length();
        long result = 0;
        for (int i = 0; i < power; i++) {
            char c = digits.charAt(i);
            if (i == poinIndex) {
                continue;
            }
            if (c < '0' || c > '9') {
                throw new NumberFormatException("Invalid double : " + value);
            }
            if (i < poinIndex) {
                result += digitValue(c) * Math.pow(10, power - i - 2);
            } else {
                result += digitValue(c) * Math.pow(10, power - i - 1);
            }
        }
        if (accuracy > 0) {
            return result / Math.pow(10, accuracy) * ((negative) ? -1 : 1);
        } else {
            return result * ((negative) ? -1 : 1);
        }
    }

    /**
     * Non-digits throw; '0' passes every test and reaches the final return 0.
     */
    public static int digitValue(char c) {
        if (c < '0' || c > '9') {
            throw new NumberFormatException("Invalid char : " + c);
        }
        if (c == '1') {
            return 1;
        }
        if (c == '2') {
            return 2;
        }
        if (c == '3') {
            return 3;
        }
        if (c == '4') {
            return 4;
        }
        if (c == '5') {
            return 5;
        }
        if (c == '6') {
            return 6;
        }
        if (c == '7') {
            return 7;
        }
        if (c == '8') {
            return 8;
        }
        if (c == '9') {
            return 9;
        }
        return 0;
    }
}
