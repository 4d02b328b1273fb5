/*
 * Creates AlertDialogs without showing them, so the caller must call show(). The shorter overloads
 * pass null for the title or listener to the general forms.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 创建(不显示)AlertDialog
 */
public class DialogUtil {

    public static AlertDialog getAlertDialog(Context context, String title, String message, String positiveText,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, listener)
                .create();
    }

    public static AlertDialog getAlertDialog(Context context, String message, String positiveText,
                                             DialogInterface.OnClickListener listener) {
        // A null title leaves the dialog without a title.
        return getAlertDialog(context, null, message, positiveText, listener);
    }

    /**
     * 按钮只关闭弹窗
     */
    public static AlertDialog getAlertDialog(Context context, String message, String buttonText) {
        // With a null listener, a click only dismisses, because AlertDialog closes itself after
        // any button click.
        return getAlertDialog(context, null, message, buttonText, null);
    }

    public static AlertDialog getAlertDialog(Context context, String title, String message, String leftText, String rightText,
                                             boolean cancelable, DialogInterface.OnClickListener leftListener,
                                             DialogInterface.OnClickListener rightListener) {
        // When cancelable is false, neither the back key nor an outside touch closes the dialog,
        // only the buttons do. The left text becomes the negative button and the right text the
        // positive one.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, leftListener)
                .setPositiveButton(rightText, rightListener)
                .create();
    }
}
