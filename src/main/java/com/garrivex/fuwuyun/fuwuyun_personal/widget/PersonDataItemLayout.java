/*
 * Inflates a fixed row layout into itself and fills its title text, content text and arrow-icon
 * visibility from the left_text, right_text and right_src_visibility XML attributes. The setters
 * and getContentText reach the child views only through getView, which caches each findViewById
 * result in a SparseArray keyed by view id. The cache must exist before the setters run, so the
 * constructor creates it first.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;

public class PersonDataItemLayout extends RelativeLayout {

    /**
     * Cache from view id to child view, filled lazily by getView; a missed lookup stores null, so
     * that id is searched again on the next call.
     */
    private SparseArray<View> viewList;

    public PersonDataItemLayout(Context context) {
        this(context, null);
    }

    public PersonDataItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before the setters run, because they look up its children by id.
     */
    public PersonDataItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewList = new SparseArray<>();
        LayoutInflater.from(context).inflate(R.layout.person_data_item_layout, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonDataItemLayout);
        String leftText = typedArray.getString(R.styleable.PersonDataItemLayout_left_text);
        String rightText = typedArray.getString(R.styleable.PersonDataItemLayout_right_text);
        // Passed straight to setVisibility, so the arrow is VISIBLE when the attribute is absent.
        int rightSrcVisibility = typedArray.getInt(R.styleable.PersonDataItemLayout_right_src_visibility, View.VISIBLE);
        typedArray.recycle();
        setTitleText(leftText);
        setContentText(rightText);
        setRightIconVisible(rightSrcVisibility);
    }

    /**
     * A null title is skipped, so the text from the inflated layout stays in place when the
     * attribute is absent.
     */
    public void setTitleText(String text){
        if (text==null){
            return;
        }
        ((TextView)getView(R.id.persondata_item_title)).setText(text);
    }

    public void setContentText(String text){
        if (text==null){
            return;
        }
        ((TextView)getView(R.id.persondata_item_context)).setText(text);
    }

    /**
     * Reads the current content text, including text set from XML, as a plain String.
     */
    public String getContentText(){
       return ((TextView)getView(R.id.persondata_item_context)).getText().toString();
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setRightIconVisible(int visable){
        ((ImageView)getView(R.id.persondata_item_goimg)).setVisibility(visable);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    public <T extends View> T getView(int resId){
        View v = viewList.get(resId);
        if (v==null){
            v = findViewById(resId);
            viewList.put(resId,v);
        }
        return (T)v;
    }

}
