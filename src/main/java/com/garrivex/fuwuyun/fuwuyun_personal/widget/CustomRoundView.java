/*
 * Image view that clips everything it draws to the largest circle centered in the view.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：图片按控件内切圆裁剪后绘制
 */
public class CustomRoundView extends AppCompatImageView {
    private final Path circle = new Path();

    public CustomRoundView(Context context) {
        super(context);
    }

    public CustomRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so size changes take effect, while reusing the field
        // avoids a new allocation per frame.
        circle.reset();
        // Radius is half the shorter side: a 200 by 120 view gets a circle of radius 60 centered
        // at (100, 60).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore bracket the clip so it does not carry over to later drawing on the same
        // canvas.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
