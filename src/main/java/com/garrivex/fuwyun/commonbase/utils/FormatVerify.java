/*
 * Accepts only eleven-digit strings that start with 1 followed by 3-9; null returns false.
 */
package com.garrivex.fuwyun.commonbase.utils;

import java.util.regex.Pattern;

public class FormatVerify {
    // 1开头的11位手机号
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
