/*
 * Binds each notification record to a list row, writing its creation date and its content text
 * into the row's two text views.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.adapter;

import android.content.Context;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.bean.NotifyShowBean;
import com.garrivex.fuwyun.commonbase.adapter.BaseListAdapter;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;

import java.util.List;

public class NotifyShowAdapter extends BaseListAdapter<NotifyShowBean.NotifyData> {
    private Context context;

    public NotifyShowAdapter(Context context, int item_layout_id, List<NotifyShowBean.NotifyData> datas) {
        super(context, item_layout_id, datas);
        this.context = context;
    }

    @Override
    public void initialize(BaseViewHolder holder, NotifyShowBean.NotifyData item, int position) {
        // A null item skips both setText calls, so the row view keeps whatever text it already
        // held.
        if (item != null) {
            holder.setText(R.id.item_create, item.getCreateDate());
            holder.setText(R.id.item_content, item.getContent());
        }
    }

}
