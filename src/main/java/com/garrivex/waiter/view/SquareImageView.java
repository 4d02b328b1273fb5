/*
 * An image view that measures as a square by passing the width spec in place of the height spec,
 * so its height follows whatever width the parent allows.
 */
package com.garrivex.waiter.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView{

    /**
     * Each constructor only forwards to AppCompatImageView; the squaring lives entirely in
     * onMeasure.
     */
    public SquareImageView(Context context){
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Set a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
