/*
 * Builds and shows a dialog that wraps a caller-supplied view in a fixed layout with a title, a
 * content frame and commit and cancel buttons. The Builder inflates that layout once, and its
 * setters fill it in place. create() fixes the cancel rules, shows the dialog and returns it,
 * while show() and dismiss() toggle that same instance.
 */
package com.garrivex.fuwuyun.fuwuyun_order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_order.R;

/**
 * The constructor is private, so instances come only from Builder, which passes the AppCompat
 * dialog theme.
 */
public class BaseDatePickerDialog extends Dialog {

    /**
     * 构造方法
     */
    private BaseDatePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private BaseDatePickerDialog mDialog;
        private View mLayout;
        private TextView commitButton;
        private TextView cancleButton;
        private FrameLayout mGroupView;
        private TextView mTitle;

        private View.OnClickListener mButtonClickListener;

        public Builder(Context context) {
            mDialog = new BaseDatePickerDialog(context, R.style.Theme_AppCompat_Dialog);
            // The layout is inflated with no parent, so its size comes from the
            // MATCH_PARENT/WRAP_CONTENT params passed to addContentView.
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_base_date_picker_dialog_layout, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            commitButton = (TextView) mLayout.findViewById(R.id.datepicker_commit_btn);
            cancleButton = (TextView) mLayout.findViewById(R.id.datepicker_cancle_btn);
            mGroupView = (FrameLayout) mLayout.findViewById(R.id.datepicker_content);

            mTitle = (TextView) (mLayout.findViewById(R.id.datepicker_title));

            // Cancel always dismisses, independent of any listener given to setButton.
            cancleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }

        public Builder setTitle(String text) {
            mTitle.setText(text);
            // The title is made visible whenever text is set.
            mTitle.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * 组装自定view，并把它加入dialog
         */
        public Builder setCustomView(View view) {
            // Each call adds another child to the frame, and earlier views are not removed.
            mGroupView.addView(view);
            return this;
        }


        public Builder setButton(View.OnClickListener listener) {
            this.mButtonClickListener = listener;
            // Passing null keeps any earlier commit listener. The commit button never dismisses
            // the dialog by itself.
            if (null != mButtonClickListener) {
                commitButton.setOnClickListener(mButtonClickListener);
            }
            return this;
        }

        /**
         * Creates an {@link BaseDatePickerDialog} with the arguments supplied to this builder and
         * shows it.
         *
         * @return A {@link BaseDatePickerDialog}
         */
        public BaseDatePickerDialog create() {
            // Replaces the content added in the constructor with the same inflated layout.
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(true);//设置点返回键是否可以取消dialog的值
            mDialog.setCanceledOnTouchOutside(false);//设置触摸Dialog外围，是否取消dialog的值
            mDialog.show();
            // The window background is set to transparent only after show(), and show() repeats
            // this on every later display.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            return mDialog;
        }

        /**
         * Shows the dialog associated with this {@link Builder}. Specifically it calls {@link BaseDatePickerDialog#show()}
         */
        public void show() {
            // Calling show() while the dialog is already visible does nothing.
            if (null != mDialog && !mDialog.isShowing()) {
                mDialog.show();
                mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }

        public void dismiss() {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
