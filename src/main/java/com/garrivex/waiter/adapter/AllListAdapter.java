/*
 * Binds one WorkDt to a list row. The adapter's initialize hands each row to the static
 * setWorkDetial, which fills the number, customer, address, service item, time span and phone
 * texts, picks a status icon, and shows or hides the call icon and the service content block.
 * Unlike WorkListAdapter, it reads the item without changing it. Whether the content block shows
 * depends on the Activity that owns the row's view, not on the adapter.
 */
package com.garrivex.waiter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garrivex.fuwyun.commonbase.adapter.BaseListAdapter;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.WorkDetilActivity;

import java.util.List;

public class AllListAdapter extends BaseListAdapter<WorkDt> {
    private int code;
    private Context context;

    public AllListAdapter(Context context, int layoutId, List<WorkDt> dataList, int code) {
        super(context, layoutId, dataList);
        this.context = context;
        this.code = code;
    }

    @Override
    public void initialize(BaseViewHolder holder, WorkDt item, int position) {
        // All binding is delegated and position is ignored, so what a row shows depends only on
        // its item.
        setWorkDetial(holder, item);
    }

    /**
     * Static, so it needs only a holder and an item. When item is null nothing is set, and the row
     * keeps whatever a recycled view last showed.
     */
    public static void setWorkDetial(BaseViewHolder holder, WorkDt item) {
        if (item != null) {
            holder.setText(R.id.work_no, item.getWorkNo());
            holder.setText(R.id.work_name, item.getCustomerName());
            holder.setText(R.id.work_address, item.getServiceAddress());
            // A missing service item name shows as empty, as in WorkListAdapter. "a->b" is shown
            // as "a►b".
            holder.setText(R.id.work_project, TextUtils.isEmpty(item.getServiceItemName()) ? "" : item.getServiceItemName().replace("->", "►"));
            // Begin and end are joined as stored, with no date prefix added: 09:00 and 11:00 give
            // 09:00 -- 11:00.
            holder.setText(R.id.work_date, item.getServiceBegin() + " -- " + item.getServiceEnd());
            holder.setText(R.id.work_call, item.getCustomerPhone());
            // Statuses not listed fall to default and show no status icon, also on a recycled row.
            switch (item.getWorkStatus()) {
                // Statuses 6, 8 and 10 share one icon, and 3 and 7 share another.
                case 6:
                case 8:
                case 10:
                    holder.getView(R.id.work_status)
                            .setBackgroundResource(R.mipmap.work_list_done_icon);
                    break;
                case 3:
                case 7:
                    holder.getView(R.id.work_status)
                            .setBackgroundResource(R.mipmap.work_list_unstart_icon);
                    break;
                case 4:
                    holder.getView(R.id.work_status)
                            .setBackgroundResource(R.mipmap.work_list_doing_icon);
                    break;
                case 11:
                    holder.getView(R.id.work_status)
                            .setBackgroundResource(R.mipmap.work_list_change_icon);
                    break;
                default:
                    holder.getView(R.id.work_status).setBackgroundResource(0);
                    break;
            }
            // INVISIBLE, unlike GONE, keeps the icon's space, so the row layout does not shift
            // when a phone is missing.
            if (TextUtils.isEmpty(item.getCustomerPhone())) {
                holder.setVisable(R.id.work_call_icon, View.INVISIBLE);
            } else {
                holder.setVisable(R.id.work_call_icon, View.VISIBLE);
            }

            // The check uses the row view's own context, so the same binding shows service content
            // only inside WorkDetilActivity.
            if (holder.getConvertView().getContext() instanceof WorkDetilActivity) {
                holder.setVisable(R.id.service_content_layer, View.VISIBLE);
            } else {
                holder.setVisable(R.id.service_content_layer, View.GONE);
            }

            // Both branches set text, so a recycled row never keeps old content. Empty or null
            // content falls back to a fixed placeholder.
            if(!TextUtils.isEmpty(item.getServiceContent())){
                holder.setText(R.id.service_content,item.getServiceContent());
            }else{
                holder.setText(R.id.service_content,"未知");
            }
        }
    }


}
