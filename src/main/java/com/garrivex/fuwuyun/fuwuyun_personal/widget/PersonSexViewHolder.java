/*
 * Builds a two-option gender picker from an inflated layout. Each option's background, icon and
 * label mark the choice through the views' selected state. setSexManSelect flips all six views
 * together, so exactly one option looks chosen. A click on either option container passes whether
 * it was the man container, and getSelectSexMan reads the choice back from the man background. The
 * man option is chosen when the view is built.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.widget;

import android.content.Context;
import android.view.View;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwyun.commonbase.widget.holder.BaseHolder;

/**
 * 选择性别
 */

public class PersonSexViewHolder extends BaseHolder implements View.OnClickListener{

    private View sexManBg;
    private View sexmanIcon;
    private View sexManText;
    private View sexWumanBg;
    private View sexWumanIcon;
    private View sexWumanText;

    public PersonSexViewHolder(Context context) {
        super(context);
    }

    @Override
    public void refreshView() {

    }

    @Override
    protected View initView() {
        // Inflated with no parent, so the root carries no layout params until whoever shows it
        // attaches it.
        View root = inflater.inflate(R.layout.person_sex_holder,null);
        sexManBg = root.findViewById(R.id.sex_icon_bg_man);
        sexmanIcon = root.findViewById(R.id.sex_icon_man);
        sexManText = root.findViewById(R.id.sex_text_man);
        sexWumanBg = root.findViewById(R.id.sex_icon_bg_wuman);
        sexWumanIcon = root.findViewById(R.id.sex_icon_wuman);
        sexWumanText = root.findViewById(R.id.sex_text_wuman);

        root.findViewById(R.id.sex_man_ll).setOnClickListener(this);
        root.findViewById(R.id.sex_wuman_ll).setOnClickListener(this);

        // Makes the man option the default before the view is returned.
        setSexManSelect(true);
        return root;
    }

    /**
     * Uses the fields set in initView, so it works only after the view has been built; the woman
     * views always get the opposite state.
     */
    public void setSexManSelect(boolean select){
        sexManBg.setSelected(select);
        sexmanIcon.setSelected(select);
        sexManText.setSelected(select);

        sexWumanBg.setSelected(!select);
        sexWumanIcon.setSelected(!select);
        sexWumanText.setSelected(!select);
    }

    /**
     * Reading one view is enough, because setSexManSelect always sets all three man views to the
     * same state.
     */
    public boolean getSelectSexMan(){
        return sexManBg.isSelected();
    }

    @Override
    public void onClick(View v) {
        // Only the two containers have this listener, so any id other than the man container
        // selects the woman option.
        setSexManSelect(v.getId()==R.id.sex_man_ll);
    }
}
