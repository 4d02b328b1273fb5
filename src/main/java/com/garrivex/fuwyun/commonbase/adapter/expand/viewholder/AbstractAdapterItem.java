package com.garrivex.fuwyun.commonbase.adapter.expand.viewholder;

import android.view.View;

/**
 * <p>
 * Item抽象类
 * </p>
 *
 * @param <T> item中的数据类型
 */
public abstract class AbstractAdapterItem<T> {

    /**
     * 获取Item的布局id
     *
     * @return
     */
    public abstract int getLayoutResId();

    /**
     * 绑定views
     *
     * @param root
     */
    public abstract void onBindViews(View root);

    /**
     * 设置相关
     */
    public abstract void onSetViews();

    /**
     * 更新相关views
     *
     * @param data 用于更新viewhoder的data
     * @param position 当前的position
     */
    public abstract void onUpdateViews(T data, int position);

}
