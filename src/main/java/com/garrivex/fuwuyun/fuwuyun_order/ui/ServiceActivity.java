/*
 * Loads the tenant's service items once in onCreate, fills a list from the event-bus reply and
 * returns the tapped item to its caller. The items list is handed to the adapter, so appending to
 * it and calling notifyDataSetChanged is what makes rows appear. A failed load only shows a toast
 * and leaves the list empty.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.adapter.ServiceItemAdapter;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServerItem;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServiceItemBean;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiClient;
import com.garrivex.fuwuyun.fuwuyun_order.net.OrderApiCode;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 服务项目选择：列出租户的服务项目，点选一项后以结果码1000返回 "serviceitem"(ServerItem)
 */
public class ServiceActivity extends NewUIBaseActivity {
    /**
     * Backing list given to the adapter in onCreate; the click handler reads from this same
     * instance.
     */
    private List<ServerItem> items = new ArrayList<>();
    private ServiceItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores this activity in a static field of ApiRequest before the request below is sent.
        ApiRequest.base = this;
        CommonExt.getCreationActs().add(this);

        ListView listView = getViewById(R.id.service_item_list);
        adapter = new ServiceItemAdapter(this, R.layout.order_service_item_layout, items, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // Row position maps straight into items because this list adds no header views.
            data.putExtra("serviceitem", items.get(position));
            // Result code is the literal 1000 rather than RESULT_OK, so the caller must check for
            // 1000.
            setResult(1000, data);
            finish();
        });

        // The request is sent once per creation; a recreated activity loads the list again from
        // scratch.
        OrderApiClient.getServiceType(SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()));
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.order_activity_service;
    }

    @Subscribe
    public void onEvent(Map<String, Object> param) {
        int requestCode = (int) param.get("code");
        if (requestCode == OrderApiCode.GET_SERVICETYPE) {
            ServiceItemBean bean = (ServiceItemBean) param.get("data");
            // 服务端没有项目时 object 可能为 null
            if (bean.getObject() != null) {
                // Items are appended, not replaced, so a second reply for this request would show
                // each item twice.
                items.addAll(bean.getObject());
            }
            // Refreshes even when object was null, which leaves the list empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(MyError myError) {
        // Only errors for this request show a toast; others on the bus pass by.
        if (myError.getRequestCode() == OrderApiCode.GET_SERVICETYPE) {
            Toast.makeText(this, myError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
