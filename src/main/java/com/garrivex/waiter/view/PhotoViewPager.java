/*
 * A ViewPager that catches IllegalArgumentException thrown by its own touch interception. When
 * that happens it declines to intercept instead of crashing.
 */
package com.garrivex.waiter.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PhotoView缩放时ViewPager拦截触摸会抛出IllegalArgumentException（pointerIndex out of range），这里忽略它
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the gesture with the child view, so the pager does not take
            // over the event that failed.
            return false;
        }
    }
}
