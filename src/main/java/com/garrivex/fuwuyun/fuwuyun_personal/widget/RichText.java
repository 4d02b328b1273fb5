/*
 * Text view that places one icon beside its text; which side is read once from the drawable_at_end
 * XML attribute at construction and cannot change afterwards.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garrivex.fuwuyun.fuwuyun_personal.R;

/**
 * 带图标的文字：图标作为compound drawable画在文字左侧，drawable_at_end为true时画在右侧
 */
public class RichText extends AppCompatTextView {
    private final boolean drawableAtEnd;

    public RichText(Context context) {
        // Delegates with null attrs, so drawableAtEnd falls back to false.
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RichText);
        drawableAtEnd = a.getBoolean(R.styleable.RichText_drawable_at_end, false);
        // A TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    public void setDrawable(Drawable drawable) {
        if (drawableAtEnd) {
            // Passing null for the other three sides clears any drawables set there earlier,
            // including ones from XML; intrinsic bounds size the icon to its own width and height.
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setDrawable(int resId) {
        // Resolves the resource id through ContextCompat; an id with no drawable makes getDrawable
        // throw Resources.NotFoundException.
        setDrawable(ContextCompat.getDrawable(getContext(), resId));
    }
}
