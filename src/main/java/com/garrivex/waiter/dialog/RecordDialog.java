/*
 * A Dialog subclass whose only constructor passes the given context straight to the platform
 * Dialog.
 */
package com.garrivex.waiter.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 录音弹窗
 */
public class RecordDialog extends Dialog {
    public RecordDialog(Context context) {
        super(context);
    }
}
