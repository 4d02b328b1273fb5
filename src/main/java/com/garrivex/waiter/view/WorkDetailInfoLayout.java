/*
 * A horizontal row that inflates its item layout into itself and fills a title and a content
 * TextView from two styled attributes. The setters find their children through getView, which
 * caches findViewById results by id, so repeated updates skip the view-tree search. The text
 * setters return early on null and leave the view as it was.
 */
package com.garrivex.waiter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivex.waiter.R;

public class WorkDetailInfoLayout extends LinearLayout {

    /**
     * Child views are cached by id. An id that finds nothing is stored as null, so the search is
     * repeated on the next call.
     */
    private SparseArray<View> viewList = new SparseArray<>();

    public WorkDetailInfoLayout(Context context) {
        this(context, null);
    }


    public WorkDetailInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkDetailInfoLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before setLeftText and setRightText, because they look up children
        // of this layout.
        LayoutInflater.from(context).inflate(R.layout.work_detial_item_layout, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WorkDetailInfoLayout);
        // Indexes 0 and 1 follow the attribute order in the WorkDetailInfoLayout styleable. An
        // attribute that is not set gives null, which the setters skip.
        String leftText = a.getString(0);
        String rightText = a.getString(1);
        a.recycle();
        setOrientation(HORIZONTAL);
        setLeftText(leftText);
        setRightText(rightText);
    }

    public void setRightText(String text) {
        if (text == null) {
            return;
        }

        TextView tv_right = getView(R.id.work_detial_item_content);
        tv_right.setText(text);
    }

    public void setLeftText(String text) {
        if (text == null) {
            return;
        }

        TextView tv_left = getView(R.id.work_detial_item_title);
        tv_left.setText(text);
    }

    public void setRemakeText(String text, int color) {
        if (text == null) {
            return;
        }

        TextView tv_remark = getView(R.id.work_detail_item_remake);
        tv_remark.setText(text);
        // color goes straight to setTextColor, so it must be a resolved colour value, not a
        // resource id.
        tv_remark.setTextColor(color);
    }

    /**
     * 代替findViewById方法
     */
    public <T extends View> T getView(int id) {
        View v = viewList.get(id);
        if (v == null) {
            v = findViewById(id);
            viewList.put(id, v);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (T) v;
    }


    /**
     * Unlike the text setters, this has no null case and always changes the content view's colour.
     */
    public void setRightTextColor(int color) {

        TextView tv_right = getView(R.id.work_detial_item_content);
        tv_right.setTextColor(color);

    }
}
