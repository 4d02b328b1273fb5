/*
 * Builds a dialog with the dialog03 style whose content is an optional caller view above one
 * button. The Builder collects the view, the button text and the listener, then create puts them
 * into a vertical white LinearLayout.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garrivex.fuwyun.commonbase.R;

/**
 * 自定义内容 + 一个按钮的弹窗
 */
public class PersonDataDialog extends Dialog {

    public PersonDataDialog(Context context) {
        super(context, R.style.dialog03);
    }

    public static class Builder {
        private final Context context;
        private View customView;
        private String buttonText;
        private View.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        public Builder setButton(String text, View.OnClickListener listener) {
            buttonText = text;
            buttonListener = listener;
            return this;
        }

        /**
         * 只创建，由调用者show()
         */
        public PersonDataDialog create() {
            // Each create call makes a new dialog and layout. A customView that already has a
            // parent, including one added by an earlier create, makes addView throw
            // IllegalStateException.
            PersonDataDialog dialog = new PersonDataDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            if (customView != null) {
                layout.addView(customView);
            }
            Button button = new Button(context);
            // The button is always added. With no setButton call, its text and listener are null,
            // so it shows no text and does nothing when tapped.
            button.setText(buttonText);
            // The listener gets only the clicked view. Closing the dialog is left to the caller.
            button.setOnClickListener(buttonListener);
            layout.addView(button);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
