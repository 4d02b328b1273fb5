/*
 * Builds, but does not show, a prompt dialog from custom layout views filled from NTTDialogInfo.
 * The single and double variants differ only in whether the input field dialog_et is visible.
 */
package com.garrivex.fuwyun.commonbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.bean.NTTDialogInfo;

/**
 * 由NTTDialogInfo生成的提示框：内容 + 取消/确定
 */
public class DialogManager {

    public static Dialog commonSigleDialog(Activity activity, NTTDialogInfo info) {
        return createDialog(activity, info, false);
    }

    /**
     * 带输入框(dialog_et)
     */
    public static Dialog commonDoubleDialog(Activity activity, NTTDialogInfo info) {
        return createDialog(activity, info, true);
    }

    private static Dialog createDialog(Activity activity, NTTDialogInfo info, boolean withInput) {
        Dialog dialog = new Dialog(activity, R.style.dialog03);
        dialog.setContentView(R.layout.ntt_dialog_layout);
        ((TextView) dialog.findViewById(R.id.ntt_dialog_content)).setText(info.getContent());
        // The input field is always in the layout. It is only hidden for the single variant.
        dialog.findViewById(R.id.dialog_et).setVisibility(withInput ? View.VISIBLE : View.GONE);
        // Each button passes the clicked view to the matching method on info. Nothing here
        // dismisses the dialog, so the info object's methods decide that.
        dialog.findViewById(R.id.ntt_dialog_left).setOnClickListener(info::LeftBtnClick);
        dialog.findViewById(R.id.ntt_dialog_right).setOnClickListener(info::RightBtnClick);
        return dialog;
    }
}
