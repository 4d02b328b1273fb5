/*
 * Inflates a fixed toolbar layout into this FrameLayout and pads its top by the status bar height,
 * so the bar's contents sit below the system status bar. It then reads the title, left text and
 * left icon from XML attributes and applies them through the same public setters that callers use.
 * Every child lookup goes through getView, which caches views by id so repeated setter calls skip
 * findViewById. When the context is an Activity, tapping the left area finishes it by default, and
 * setLeftOnClickListener replaces that behaviour.
 */
package com.garrivex.fuwyun.commonbase.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.utils.SystembarUtils;

/**
 * 自定义Toolbar包含沉浸式处理
 *
 */

public class FixSystemToolbar extends FrameLayout {

    /**
     * Child views keyed by view id, filled lazily by getView and never cleared.
     */
    private SparseArray<View> viewList = new SparseArray<>();

    public FixSystemToolbar(Context context) {
        this(context, null);
    }

    public FixSystemToolbar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixSystemToolbar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated layout becomes a child of this FrameLayout, and the
        // returned view is this toolbar itself, so findViewById on it searches the inflated tree.
        View rootView = inflater.inflate(R.layout.fix_systembar_layout, this, true);
        // Padding equal to the status bar height keeps the title and buttons from being drawn
        // under the system bar.
        rootView.findViewById(R.id.toolber_parent_shadow_layout).setPadding(0, SystembarUtils.getStatusBarHeight(getContext()), 0, 0);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FixSystemToolbar);
        String title = arr.getString(R.styleable.FixSystemToolbar_text_title);
        String leftText = arr.getString(R.styleable.FixSystemToolbar_text_left);
        // Without icon_left in XML, the left arrow mipmap is used as the default.
        int leftIcon = arr.getResourceId(R.styleable.FixSystemToolbar_icon_left, R.mipmap.arrow_left_toolbar_icon);
        // All values are read before recycle; the TypedArray must not be touched afterwards.
        arr.recycle();

        setTitle(title);
        setLeftText(leftText);
        setLeftIcon(leftIcon);

        // Only an Activity can be finished, so other contexts get no default left click action.
        if (context instanceof Activity) {
            setLeftOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).finish();
                }
            });
        }

    }

    /**
     * A cache hit returns at once; a miss calls findViewById and stores the result. The cast is
     * unchecked, so asking for the wrong view type fails with ClassCastException where the caller
     * assigns it.
     */
    public <T extends View> T getView(int id) {
        View view = viewList.get(id);
        if (view == null) {
            view = findViewById(id);
            viewList.put(id, view);
        }
        return (T) view;
    }

    public void setTitle(String title) {
        // Null becomes empty, so a missing title attribute clears the text instead of passing
        // null.
        if (title == null) title = "";
        TextView tv_title = getView(R.id.toolbar_tv_title);
        tv_title.setText(title);
    }

    public void setLeftText(String string) {
        // Null falls back to the default back label, so the left text is never empty unless an
        // empty string is given.
        if (string == null) string = "返回";
        TextView leftText = getView(R.id.toolbar_left_text);
        leftText.setText(string);
    }

    public void setLeftIcon(int resId) {
        ImageView leftIcon = getView(R.id.toolbar_left_icon);
        leftIcon.setImageResource(resId);
    }


    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the whole right container.
     */
    public void setRightVisible(int visibility) {
        getView(R.id.toolbar_ll_right).setVisibility(visibility);
    }

    public void setLeftVisible(int visibility) {
        getView(R.id.toolbar_ll_left).setVisibility(visibility);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        getView(R.id.toolbar_ll_left).setOnClickListener(listener);
    }
}
