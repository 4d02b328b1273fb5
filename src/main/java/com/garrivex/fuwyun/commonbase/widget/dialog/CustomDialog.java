/*
 * A ProgressDialog whose content is replaced with custom_dialog_layout in onCreate. That layout
 * only exists once the dialog has been created or first shown.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.garrivex.fuwyun.commonbase.R;

/**
 * 加载框，文字在tv_load_dialog中
 */
public class CustomDialog extends ProgressDialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog_layout);
    }
}
