/*
 * A RecyclerView that asks its parent to stop intercepting touches each time its own intercept
 * check runs, so gestures inside the list stay with the list and are not taken by an enclosing
 * scrolling container.
 */
package com.garrivex.waiter.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ItemRecyclerView extends RecyclerView {


    public ItemRecyclerView(Context context) {
        this(context, null);
    }

    public ItemRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ItemRecyclerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This runs before the superclass decides, so the request is made for every event checked
        // here, whether or not this list then intercepts it.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }
}
