/*
 * Form input checks: non-empty text, mobile number and e-mail through AppUtil patterns, password
 * length, and phone number and web link through Android's Patterns. Each check returns false for
 * null, and several pairs of methods are plain aliases of each other.
 */
package cn.norvevik.library.utils;

import android.text.TextUtils;
import android.util.Patterns;

import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 字符串检查：非空、手机号、邮箱、密码、链接
 */
public class StringUtils {

    /**
     * 密码长度 6 到 20 位
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 20;

    /**
     * True when text is neither null nor zero length; text made only of spaces counts as not
     * empty.
     */
    public static boolean isNotEmpty(final CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 手机号，规则见 AppUtil.PHONE_PATTERN
     */
    public static boolean isMobile(final String text) {
        return text != null && AppUtil.matchesPattern(AppUtil.PHONE_PATTERN, text);
    }

    /**
     * 邮箱，规则见 AppUtil.EMAIL_PATTERN
     */
    public static boolean isEmail(final String text) {
        return text != null && AppUtil.matchesPattern(AppUtil.EMAIL_PATTERN, text);
    }

    /**
     * 密码长度在 PASSWORD_MIN_LENGTH 到 PASSWORD_MAX_LENGTH 之间
     */
    public static boolean isPasswordValid(final String password) {
        // Both bounds are inclusive and count UTF-16 chars, so 6 chars passes and 21 fails; no
        // particular kinds of characters are required.
        return password != null && password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * 同 isPasswordValid
     */
    public static boolean isValidPassword(final String password) {
        return isPasswordValid(password);
    }

    /**
     * 电话号码（含固话），整串匹配
     */
    public static boolean isPhoneNumber(final CharSequence text) {
        // matches() needs the whole text to fit the pattern, so a number followed by other words
        // is rejected.
        return text != null && Patterns.PHONE.matcher(text).matches();
    }

    /**
     * 同 isPhoneNumber
     */
    public static boolean isValidPhone(final String text) {
        return isPhoneNumber(text);
    }

    /**
     * 网页链接，整串匹配
     */
    public static boolean isUrl(final CharSequence text) {
        // The null check comes first, so the matcher never receives null.
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }

    /**
     * 同 isUrl
     */
    public static boolean isValidUrl(final String text) {
        return isUrl(text);
    }
}
