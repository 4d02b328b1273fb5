/*
 * Shows short toasts using the context kept in CommonExt, so callers need no activity of their
 * own. Text and string resource ids are both accepted.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.widget.Toast;

import com.garrivex.fuwyun.commonbase.CommonExt;

/**
 * 使用应用context的Toast
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(CommonExt.context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(CommonExt.context, resId, Toast.LENGTH_SHORT).show();
    }
}
