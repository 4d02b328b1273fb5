/*
 * Builds a BaseDialog with the CustomDialog style and the custom_dialog_layout content. The
 * message can be set before show, because the layout is set in the constructor.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.R;

/**
 * 等待框
 */
public class WaitDialog {

    public static class Builder {
        private final BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context, R.style.CustomDialog);
            // Setting the content here, rather than on show, lets setMessage find tv_load_dialog
            // at once.
            dialog.setContentView(R.layout.custom_dialog_layout);
        }

        public Builder setMessage(String message) {
            ((TextView) dialog.findViewById(R.id.tv_load_dialog)).setText(message);
            return this;
        }

        public BaseDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
