/*
 * Notification list screen. It requests the current waiter's push records, parses the raw JSON
 * reply into NotifyData rows shown by NotifyShowAdapter, and opens a work order's detail screen
 * when a row is tapped. Requests go out through MineApiClient, and replies and errors come back to
 * the @Subscribe handlers, which match them by request code. Pull-to-refresh sends the same
 * request again, and both a push-record reply and a push-record error end the refresh indicator.
 * The row list is shared with the adapter, so it is changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.adapter.NotifyShowAdapter;
import com.garrivex.fuwuyun.fuwuyun_personal.bean.NotifyShowBean;
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiClient;
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiCode;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.WorkDetialBean;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;
import com.garrivex.fuwyun.commonbase.widget.holder.PullToRefreshHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyShowActivity extends NewUIBaseActivity implements PullToRefreshHolder.PullRefreshListener {
    /**
     * Handed to the adapter in init; afterwards it is only cleared and refilled, and each change
     * is followed by notifyDataSetChanged.
     */
    private List<NotifyShowBean.NotifyData> workList = new ArrayList<>();
    private PullToRefreshHolder holder;
    private NotifyShowAdapter adapter;

    private String missionTrans;
    protected String userNo;
    protected String tenantsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // ApiRequest.base is set to this activity before getData sends the first request.
        ApiRequest.base = this;
        CommonExt.getCreationActs().add(this);
        // The holder gets its adapter and refresh listener before getData runs, because the reply
        // handler calls adapter.notifyDataSetChanged and holder.setOnComplete.
        holder = (PullToRefreshHolder) findViewById(R.id.notify_pull_view);
        adapter = new NotifyShowAdapter(this, R.layout.mine_notify_show_list_item, workList);
        holder.setPullAdapter(adapter);
        holder.setRefreshListener(this);
        getData();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.mine_activity_notify_show;
    }

    private void getData() {
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        // Appending "" always yields a non-null String; a null from SPUtil becomes the text
        // "null".
        userNo = SPUtil.getString(Constants.INSTANCE.getUSER_ID()) + "";
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // userNo and tenantsId are kept in fields because onRefresh and onItemClick reuse them.
        MineApiClient.getPushRecordService(tenantsId, userNo);
    }


    @Subscribe
    public void onEvent(Map<String, Object> result) {
        int code = (int) result.get("code");
        if (code == MineApiCode.GET_PUSH_SERVICE) {
            NotifyShowBean notifyBean = new NotifyShowBean();
            try {
                // getString and getJSONArray throw JSONException when a key is missing. If code,
                // message or object is missing, the clear below never runs and the old rows stay;
                // a failure inside the loop keeps the rows added before it.
                JSONObject object = new JSONObject((String) result.get("response"));
                notifyBean.setCode(object.getString("code"));
                notifyBean.setMessage(object.getString("message"));
                JSONArray jsonArray = object.getJSONArray("object");
                // The request sends no page number and the server answers the whole list, so
                // every reply replaces the list.
                workList.clear();
                NotifyShowBean.NotifyData data;
                for (int i = 0; i < jsonArray.length(); i++) {
                    data = new NotifyShowBean.NotifyData();
                    data.setContent(jsonArray.getJSONObject(i).getString("content"));
                    data.setCreateDate(jsonArray.getJSONObject(i).getString("createDate"));
                    data.setWorkId(jsonArray.getJSONObject(i).getString("workId"));
                    workList.add(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty result shows no message, but still updates the list and ends the refresh.
            if (workList.size() > 0) {
                ToastUtils.show(notifyBean.getMessage());
                notifyBean.setObject(workList);
            }
            adapter.notifyDataSetChanged();
            holder.setOnComplete();
        } else if (code == MineApiCode.GET_WORK_ORDER) {
            // postData has already parsed the order detail reply into WorkDetialBean; a null data
            // entry opens nothing.
            WorkDetialBean workBean = (WorkDetialBean) result.get("data");
            if (workBean != null) {
                RouterManager.getMainService().startActivityDetail(this, workBean);
            }
        }
    }

    @Subscribe
    public void onEvent(MyError error) {
        // Only errors tagged with the push-record code are handled here; errors for other request
        // codes get no message from this handler.
        if (error.getRequestCode() == MineApiCode.GET_PUSH_SERVICE) {
            // Network-failure messages are not toasted. Any other error is shown. Either way the
            // pull ends.
            if (!error.getMessage().contains("网络请求失败")) {
                ToastUtils.show(error.getMessage());
            }
            holder.setOnComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sends the tapped row's workId with the stored tenantsId. The detail screen opens only
        // when the GET_WORK_ORDER reply reaches onEvent.
        MineApiClient.getWorkOrder(tenantsId, workList.get(position).getWorkId());
    }

    @Override
    public void onRefresh(PullToRefreshView view, int page, boolean isLoadMore) {
        // page and isLoadMore are ignored. Every pull sends the same request, and its reply
        // replaces the list in onEvent.
        MineApiClient.getPushRecordService(tenantsId, userNo);
    }
}
