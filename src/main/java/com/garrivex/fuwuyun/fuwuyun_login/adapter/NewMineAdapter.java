/*
 * Shows tenant groups and their tenants as a two-level expandable list on top of
 * BaseExpandableAdapter. getItemViewType maps each model to a type code (TenantsListBean to 1,
 * TenantsBean to 2, anything else to -1), and getItemView builds the matching row holder for that
 * code. Group rows toggle their own expansion on tap and rotate an arrow to match. Tenant rows
 * report taps through the MineListener given to setOnMineListener.
 */
package com.garrivex.fuwuyun.fuwuyun_login.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_login.bean.TenantsListBean;
import com.garrivex.fuwyun.commonbase.adapter.expand.adapter.BaseExpandableAdapter;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.AbstractAdapterItem;
import com.garrivex.fuwyun.commonbase.adapter.expand.viewholder.AbstractExpandableAdapterItem;

import java.util.List;

/**
 * 租户适配器
 */

public class NewMineAdapter extends BaseExpandableAdapter<Object> {
    private Context context;
    /**
     * Null until setOnMineListener is called; tenant-row taps do nothing while it is null.
     */
    private MineListener listener;
    //一级
    private final int ITEM_TYPE_MINE_ONE = 1;
    //二级
    private final int ITEM_TYPE_MINE_TWO = 2;

    public NewMineAdapter(List listData, Context context) {
        super(listData);
        this.context = context;
    }

    public void setOnMineListener(MineListener listener) {
        this.listener = listener;
    }

    public interface MineListener {
        void clickMineListener(TenantsListBean.TenantsBean bean);
    }

    @Override
    public AbstractAdapterItem<Object> getItemView(Object type) {
        // Stays null for any code other than 1 or 2, so the -1 given to unknown models yields a
        // null holder.
        AbstractAdapterItem adapterItem = null;
        // The Object type is the boxed Integer returned by getItemViewType, unboxed here for the
        // switch.
        switch ((int) (type)) {
            case ITEM_TYPE_MINE_ONE:
                //一级
                adapterItem = new MineOneItem();
                break;
            case ITEM_TYPE_MINE_TWO:
                //二级
                adapterItem = new MineTwoItem();
                break;
        }
        return adapterItem;
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof TenantsListBean) {
            return ITEM_TYPE_MINE_ONE;
        } else if (t instanceof TenantsListBean.TenantsBean) {
            return ITEM_TYPE_MINE_TWO;
        } else {
            return -1;
        }
    }

    /**
     * 一级
     */
    private class MineOneItem extends AbstractExpandableAdapterItem {
        /**
         * start and target keep the last rotation the arrow was animated between; both begin at 0.
         */
        float start = 0;
        float target = 0;
        private TextView mName;
        private ImageView mArrow;
        private TenantsListBean mineCenterOne;

        @Override
        public int getLayoutResId() {
            return R.layout.login_register_tenant_one_list_item;
        }

        @Override
        public void onBindViews(View root) {
            root.setOnClickListener(v -> {
                doExpandOrUnexpand();
            });
            mName = root.findViewById(R.id.packname_tv);
            mArrow = root.findViewById(R.id.iv_down_or_up);
        }

        @Override
        public void onSetViews() {
            // Sets the arrow image on every bind; setting the image does not change the rotation
            // applied below.
            mArrow.setImageResource(R.mipmap.arrow_right_setting_icon);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // Animates when expanding, or when collapsing after an earlier animation. Trace: first
            // collapsed bind has 0 == 0, so nothing runs; expand runs 0→90; collapse then sees 0
            // != 90 and runs 90→0. After that, start is 90 and target is 0, so every later
            // collapsed bind replays 90→0.
            if (expanded || start != target) {
                if (expanded) {
                    start = 0;
                    target = 90;
                } else {
                    start = 90;
                    target = 0;
                }
                ObjectAnimator oa = ObjectAnimator.ofFloat(mArrow, View.ROTATION, start, target);
                oa.setDuration(150);
                oa.start();
            }
        }

        @Override
        public void onUpdateViews(Object model, int position) {
            super.onUpdateViews(model, position);
            onSetViews();
            // Re-applies the arrow for this model's expansion state, since a recycled holder may
            // still show another group's rotation.
            onExpansionToggled(getExpandableListItem().isExpanded());
            // The cast assumes only TenantsListBean models reach this holder, which
            // getItemViewType ensures by giving them code 1.
            mineCenterOne = (TenantsListBean) model;
            mName.setText(mineCenterOne.getPname());
        }
    }

    /**
     * 二级
     */
    private class MineTwoItem extends AbstractAdapterItem {
        private TextView tv_name;
        private ImageView iv_icon;
        private LinearLayout ll_parent;
        private TenantsListBean.TenantsBean tenantsBean;

        @Override
        public int getLayoutResId() {
            return R.layout.login_register_tenant_two_list_item;
        }

        @Override
        public void onBindViews(View root) {
            tv_name = root.findViewById(R.id.tv_name);
            iv_icon = root.findViewById(R.id.iv_icon);
            ll_parent = root.findViewById(R.id.ll_parent);
            ll_parent.setOnClickListener(v -> {
                // tenantsBean is null until onUpdateViews has bound a TenantsBean, so a tap before
                // that is ignored.
                if (listener != null && tenantsBean != null) {
                    //更换为选中图标
                    iv_icon.setImageResource(R.mipmap.login_register_tenants_item_select_icon);
                    listener.clickMineListener(tenantsBean);
                }
            });
        }

        @Override
        public void onSetViews() {
        }

        @Override
        public void onUpdateViews(Object model, int position) {
            // A model of any other type leaves the previous name and tenantsBean in place.
            if (model instanceof TenantsListBean.TenantsBean) {
                TenantsListBean.TenantsBean tenantsBean = (TenantsListBean.TenantsBean) model;
                tv_name.setText(tenantsBean.getName());
                this.tenantsBean = tenantsBean;
            }

        }
    }
}
