/*
 * Static helpers for the current Unix time in seconds as text, and for lenient integer parsing
 * that turns any failure into 0.
 */
package cn.norvevik.library.utils;

/**
 * 时间戳相关的工具函数
 */
public class DateUtils2 {

    /**
     * 当前时间的秒数，十进制字符串
     */
    public static String getCurrentTimestamp() {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 解析十进制整数，null、空串或不是整数时为 0
     */
    public static int parseIntSafe(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first, so " 42 " gives 42; a value outside int
            // range also throws NumberFormatException and ends as 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
