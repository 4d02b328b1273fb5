/*
 * Abstract dialog description: a content text plus left and right button handlers that each
 * subclass must supply.
 */
package com.garrivex.fuwyun.commonbase.bean;

import android.view.View;

/**
 * DialogManager弹窗的内容及左右按钮点击
 */
public abstract class NTTDialogInfo {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public abstract void RightBtnClick(View view);

    public abstract void LeftBtnClick(View view);
}
