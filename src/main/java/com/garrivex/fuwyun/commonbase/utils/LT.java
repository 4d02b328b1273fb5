/*
 * Writes error-level log lines, using the tag LT unless a tag is given.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.util.Log;

/**
 * 日志
 */
public class LT {
    private static final String TAG = "LT";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
