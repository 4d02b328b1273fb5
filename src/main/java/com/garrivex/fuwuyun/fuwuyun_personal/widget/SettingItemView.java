/*
 * Builds a settings row with two RichText children, left and right, each showing a text and a
 * drawable. The constructor inflates the row layout, reads left_src, right_src, left_text and
 * right_text from XML and passes them on unchanged, so an absent attribute reaches RichText as
 * null. The public setters later replace a side's text, or its drawable by resource id.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garrivex.fuwuyun.fuwuyun_personal.R;

public class SettingItemView extends LinearLayout {
    private RichText left;
    private RichText right;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private String leftText;
    private String rightText;

    public SettingItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context)
    {
        this(context, null);
    }

    /**
     * Both shorter constructors end here with defStyle 0, and a null attrs when the row is built
     * from code.
     */
    public SettingItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.mine_custom_setting_item, this,
                true);

        left = (RichText) findViewById(R.id.leftRich);
        right = (RichText) findViewById(R.id.rightRich);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItemView);

        leftDrawable = a
                .getDrawable(R.styleable.SettingItemView_left_src);
        rightDrawable = a
                .getDrawable(R.styleable.SettingItemView_right_src);

        leftText = a.getString(R.styleable.SettingItemView_left_text);
        rightText = a.getString(R.styleable.SettingItemView_right_text);
        // The values are already copied into fields, so the TypedArray can be recycled before they
        // are applied.
        a.recycle();

        left.setText(leftText);
        left.setDrawable(leftDrawable);
        right.setText(rightText);
        right.setDrawable(rightDrawable);
    }

    /**
     * The concatenation turns a null argument into the four-letter text "null" rather than passing
     * null on.
     */
    public void setLeftDes(String des){
        left.setText(""+des);
    }

    public void setRightDes(String des){
        right.setText(""+des);
    }

    /**
     * Takes a drawable resource id, unlike the constructor, which hands RichText a Drawable
     * object.
     */
    public void setLeftDrawable(int drawable){
        left.setDrawable(drawable);
    }

    public void setRightDrawable(int drawable){
        right.setDrawable(drawable);
    }
}
