/*
 * Binds one WorkDt to a list row like AllListAdapter, but first rewrites fields in the item
 * itself. An empty service item, begin or end becomes an empty string, and a begin or end of 8
 * characters or fewer gets the service date and a space put in front. Because the item is changed
 * in place, the adjusted values stay in the list and are seen by anything else that reads those
 * items later.
 */
package com.garrivex.waiter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garrivex.fuwyun.commonbase.adapter.BaseListAdapter;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.waiter.R;

import java.util.List;

public class WorkListAdapter extends BaseListAdapter<WorkDt> {
    private int code;
    private int current=-1;
    private Context context;

    public WorkListAdapter(Context context, int layoutId, List<WorkDt> dataList,int code) {
        super(context, layoutId, dataList);
        this.context=context;
        this.code=code;
    }

    @Override
    public void initialize(BaseViewHolder holder, WorkDt item, int position) {
        if(item!=null){
            holder.setText(R.id.work_no,item.getWorkNo());
            holder.setText(R.id.work_name,item.getCustomerName());

            // The phone text is hidden with GONE, while the icon further down only goes INVISIBLE
            // and keeps its space.
            holder.setVisable(R.id.work_call,TextUtils.isEmpty(item.getCustomerPhone())?View.GONE:View.VISIBLE);
            holder.setText(R.id.work_address,item.getServiceAddress());

            // These null checks must run before the length and replace calls below, which would
            // throw on null.
            if(TextUtils.isEmpty(item.getServiceItemName())){
                item.setServiceItemName("");
            }
            if(TextUtils.isEmpty(item.getServiceBegin())){
                item.setServiceBegin("");
            }
            if(TextUtils.isEmpty(item.getServiceEnd())){
                item.setServiceEnd("");
            }
            // A bare time such as 09:30 (5 chars) becomes serviceDate followed by " 09:30". A
            // value longer than 8 chars is left as it is.
            if(item.getServiceBegin().length()<=8){
                item.setServiceBegin(item.getServiceDate()+" "+item.getServiceBegin());
            }
            if(item.getServiceEnd().length()<=8){
                item.setServiceEnd(item.getServiceDate()+" "+item.getServiceEnd());
            }

            holder.setText(R.id.work_project,item.getServiceItemName().replace("->","►"));
            holder.setText(R.id.work_date,item.getServiceBegin()+" -- "+item.getServiceEnd());
            holder.setText(R.id.work_call,item.getCustomerPhone());
            // Uses the same status-to-icon mapping as AllListAdapter; unknown statuses clear the
            // icon with resource 0.
            switch (item.getWorkStatus()){
                case 6:
                case 8:
                case 10:holder.getView(R.id.work_status).setBackgroundResource(R.mipmap.work_list_done_icon);break;
                case 3:
                case 7:holder.getView(R.id.work_status).setBackgroundResource(R.mipmap.work_list_unstart_icon);break;
                case 4:holder.getView(R.id.work_status).setBackgroundResource(R.mipmap.work_list_doing_icon);break;
                case 11:holder.getView(R.id.work_status).setBackgroundResource(R.mipmap.work_list_change_icon);break;
                default:holder.getView(R.id.work_status).setBackgroundResource(0);break;
            }

            if(TextUtils.isEmpty(item.getCustomerPhone())){
                holder.setVisable(R.id.work_call_icon, View.INVISIBLE);
            }else{
                holder.setVisable(R.id.work_call_icon, View.VISIBLE);
            }
        }
    }
}
