/*
 * List adapter that binds each ServerItem row by writing the item's name into service_tv_item. It
 * keeps the context and code it is given, but binding reads neither.
 */
package com.garrivex.fuwuyun.fuwuyun_order.adapter;

import android.content.Context;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServerItem;
import com.garrivex.fuwyun.commonbase.adapter.BaseListAdapter;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;

import java.util.List;

public class ServiceItemAdapter extends BaseListAdapter<ServerItem> {
    private Context context;
    private int code;

    public  ServiceItemAdapter(Context context, int layoutId, List<ServerItem> datas,int code){
        super(context,layoutId,datas);
        this.context = context;
        this.code = code;
    }

    @Override
    public void initialize(BaseViewHolder holder, ServerItem item, int position) {
        // A null entry in the list leaves the row unbound rather than throwing.
        if (item == null){
            return;
        }
        holder.setText(R.id.service_tv_item,item.getName());
    }
}
