/*
 * Inflates the layout an AbstractAdapterItem names and, once per holder at creation, has that item
 * find its views and then set them up, in that order.
 */
package com.garrivex.fuwyun.commonbase.adapter.expand.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * <p>
 *     不用复写onCreateViewHolder方法的一个帮助类
 * </p>
 */

public class BaseAdapterItem extends RecyclerView.ViewHolder {

    protected AbstractAdapterItem<Object> mItem;

    public BaseAdapterItem(Context context, ViewGroup parent, AbstractAdapterItem<Object> item) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        super(LayoutInflater.from(context).inflate(item.getLayoutResId(), parent, false));
        itemView.setClickable(true);

        this.mItem = item;

        mItem.onBindViews(itemView);
        mItem.onSetViews();
    }

    /**
     * 获取item
     *
     * @return
     */
    public AbstractAdapterItem<Object> getItem() {
        return mItem;
    }
}
