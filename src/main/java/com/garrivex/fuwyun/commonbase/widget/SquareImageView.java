/*
 * An image view that always takes its height from its width, so it lays out as a square.
 */
package com.garrivex.fuwyun.commonbase.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width spec is passed as the height spec too, so the height follows the width's mode and
     * size. For example, an exact 200px width measures as 200x200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以宽度作为高度，使视图保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
