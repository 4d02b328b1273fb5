/*
 * Base class for holders that build and own one view. Each constructor stores the context, casts
 * it to Activity, creates an inflater, calls initView and tags the resulting view with the holder.
 * The remaining hooks do nothing by default, and onKeyDown returns true.
 */
package com.garrivex.fuwyun.commonbase.widget.holder;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseHolder {
    protected Activity baseActivity;
    protected Context context;
    private View contentView;
    protected LayoutInflater inflater;
    protected int type;

    public BaseHolder(Context context) {
        this.context = context;
        this.baseActivity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.contentView = initView();
        this.contentView.setTag(this);
    }

    public BaseHolder(Context context, int type) {
        this.type = type;
        this.context = context;
        this.baseActivity = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        this.contentView = initView();
        this.contentView.setTag(this);
    }

    /**
     * This runs inside the base constructor, before the subclass's field initializers. It may rely
     * only on the base fields, and it must not return null because setTag is called on the result.
     */
    protected abstract View initView();

    public abstract void refreshView();

    public View getContentView() {
        return this.contentView;
    }

    public void onRightButtonClick(View v) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public void onResume() {
    }

    public void onDestory() {
    }
}
