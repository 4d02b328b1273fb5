/*
 * Inflates a fixed child layout into this RelativeLayout, then sets up its edit field and two
 * icons from XML attributes read in the three-argument constructor. Inflation has to come first
 * because every setter looks up children that only exist once the layout is attached. The other
 * two constructors chain down to that one, passing null attributes and style 0. Children are found
 * through getView, which caches each lookup by id, so the constructor's setters and the public
 * setText, getText and setLeftIcon all share one cache.
 */
package com.garrivex.fuwuyun.fuwuyun_login.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrivex.fuwuyun.fuwuyun_login.R;

public class RegisterEditLayout extends RelativeLayout {
    /**
     * Cache of child views keyed by view id, filled lazily by getView.
     */
    private SparseArray<View> viewList = new SparseArray<>();
    public RegisterEditLayout(Context context) {
        this(context,null);
    }

    public RegisterEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RegisterEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.login_register_edit_layout,this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RegisterEditLayout);
        String hintText = typedArray.getString(R.styleable.RegisterEditLayout_hint_text);
        // A missing icon attribute yields -1, and setRightIcon treats any negative id as no icon
        // and returns early.
        int leftIcon = typedArray.getResourceId(R.styleable.RegisterEditLayout_icon_left,-1);
        int rightIcon = typedArray.getResourceId(R.styleable.RegisterEditLayout_icon_right,-1);
        // Without an edit_inputType attribute the field falls back to plain text input.
        int inputType = typedArray.getInt(R.styleable.RegisterEditLayout_edit_inputType,EditorInfo.TYPE_CLASS_TEXT);
        // Every value is read before the TypedArray is recycled, since it must not be used after
        // recycle.
        typedArray.recycle();

        setHintText(hintText);
        setInputType(inputType);
        setLeftIcon(leftIcon);
        setRightIcon(rightIcon);
    }

    private void setInputType(int inputType) {
        EditText edit = getView(R.id.edit_register);
        edit.setInputType(inputType);
    }

    private void setRightIcon(int rightIcon) {
        if (rightIcon < 0){
            return;
        }
        ImageView editRightIcon = getView(R.id.edit_register_right_icon);
        editRightIcon.setImageResource(rightIcon);
    }

    private void setHintText(String hintText){
        if (hintText == null){
            return;
        }
        EditText edit = getView(R.id.edit_register);
        edit.setHint(hintText);
    }

    /**
     * 通过控件的Id获取对应的控件
     * @param id   控件的Id
     * @param <T>  泛型
     * @return 控件对象
     */
    public <T extends View> T getView(int id){
        // The first call for an id runs findViewById and stores the result, and later calls reuse
        // it; the cast to T is unchecked, so asking for the wrong type fails at the caller's
        // assignment.
        View view=viewList.get(id);
        if(view==null)
        {
            view = findViewById(id);
            viewList.put(id, view);
        }
        return (T) view;
    }

    public void setLeftIcon(int leftIcon) {
        ImageView editRegisterIcon = getView(R.id.edit_register_icon);
        editRegisterIcon.setImageResource(leftIcon);
    }

    public void setText(String text){
        EditText editText = getView(R.id.edit_register);
        editText.setText(text);
    }

    public String getText() {
        EditText editText = getView(R.id.edit_register);
        return editText.getText().toString();
    }
}
