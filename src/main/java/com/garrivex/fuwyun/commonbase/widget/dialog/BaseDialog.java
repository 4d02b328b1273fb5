/*
 * A plain Dialog subclass that passes a context and theme straight through. WaitDialog builds on
 * it.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗基类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
