/*
 * Shows the list of work orders open for grabbing at the employee's station, loaded whole with no
 * paging. getData reads the employee and ids from SPUtil. A load is sent there and in onResume
 * only when the "isupdateGrabRefresh" preference flag is set, and the flag is cleared first.
 * Results arrive on EventBus as a Map with code GETGRAPWORKLIST or as a MyError, and both paths
 * end the holder's refresh. A pull-down also reloads, and tapping an item opens WorkDetilActivity
 * with type 2 for a result.
 */
package com.garrivex.waiter.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.BaseFragment;
import com.garrivex.fuwyun.commonbase.utils.LT;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;
import com.garrivex.fuwyun.commonbase.widget.holder.PullToRefreshHolder;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.WorkDetilActivity;
import com.garrivex.waiter.adapter.WorkListAdapter;
import com.garrivex.waiter.bean.TakeListBean;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 抢单
 */
public class TakeFragment extends BaseFragment implements PullToRefreshHolder.PullRefreshListener {
    public static final String TAG = "TakeFragment";

    /**
     * Read from shared preferences in getData; its station number selects which grab list is
     * fetched.
     */
    private PersonalBean.Employee employee;
    /**
     * Backing list of the adapter, cleared and refilled in place on each successful load.
     */
    private List<WorkDt> workList = new ArrayList<>();//抢单列表
    private WorkListAdapter adapter;
    private PullToRefreshHolder holder;
    protected String userNo;
    protected String tenantsId;

    public TakeFragment() {
        super(R.layout.fragment_take);
    }

    @Override
    protected void findView() {
        TextView titleTv = (TextView) rootView.findViewById(R.id.tv_title);
        titleTv.setText("抢单");
        holder = (PullToRefreshHolder) rootView.findViewById(R.id.take_pull_holder);
        adapter = new WorkListAdapter(getContext(), R.layout.list_item, workList, 1);
        holder.setPullAdapter(adapter);
        holder.setRefreshListener(this);
    }

    @Override
    protected void getData() {
        employee = SPUtil.getObjectFromShare(Constants.INSTANCE.getUSER_DATA());
        userNo = "" + SPUtil.getString(Constants.INSTANCE.getUSER_ID());
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // The flag is cleared before the request, so each time it is set causes one reload, by
        // whichever of getData or onResume sees it first.
        if (SPUtil.getBoolean("isupdateGrabRefresh", false)) {
            SPUtil.saveboolean("isupdateGrabRefresh", false);
            ApiClient.getGrapWorkList(tenantsId, employee.getStationNo());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SPUtil.getBoolean("isupdateGrabRefresh", false)) {
            SPUtil.saveboolean("isupdateGrabRefresh", false);
            // If no employee has been read yet, the set flag is still cleared but no request is
            // sent.
            if (employee != null) {
                ApiClient.getGrapWorkList(tenantsId, employee.getStationNo());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("子项点击", workList.get(i).getCustomerName());
        Intent intent = new Intent();
        intent.setClass(getActivity(), WorkDetilActivity.class);
        intent.putExtra("work_id", workList.get(i));
        intent.putExtra("type", 2);
        // Opens the detail screen with type 2 and request code 101; onActivityResult is not
        // overridden in this class.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onRefresh(PullToRefreshView pullView, int page, boolean isRefresh) {
        // A pull-down (or the empty view's tap) fetches the whole list again with no page; a
        // pull-up just ends the spinner.
        if (isRefresh)
            ApiClient.getGrapWorkList(tenantsId, employee.getStationNo());
        else
            holder.setOnComplete();
    }

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        int code = (int) map.get("code");
        LT.e("personalBeancode", code + "");
        // Each reply replaces the whole list because the grab list is not paged; a reply with an
        // empty object leaves the list cleared.
        if (code == ApiCode.GETGRAPWORKLIST) {
            TakeListBean takeListBean = (TakeListBean) map.get("data");
            workList.clear();
            if (takeListBean.getObject().size() > 0) {
                Log.e("WorksList", takeListBean.getObject().get(0).getCustomerName());
                List<WorkDt> grapWorkList = takeListBean.getObject();
                if (takeListBean.getObject().size() > 0) {
                    Log.e("workList", SPUtil.getString("updateGrabData"));
                    workList.addAll(grapWorkList);
                }
            }
            // Notify and complete run for empty and non-empty replies alike.
            adapter.notifyDataSetChanged();
            holder.setOnComplete();
        }
    }

    @Subscribe
    public void onEvent(MyError error) {
        if (error.getRequestCode() == ApiCode.GETGRAPWORKLIST) {
            // Network failures keep the current list; other errors clear the list and show the
            // message. The refresh indicator is completed either way.
            if (!error.getMessage().contains("网络请求失败")) {
                workList.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.show(error.getMessage());
            }
            holder.setOnComplete();
        }
    }
}
