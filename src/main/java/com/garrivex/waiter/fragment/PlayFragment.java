/*
 * Shows a paged, pull-to-refresh list of work items for the current user and tenant, which can be
 * narrowed to a service time range picked in TimeSelectionActivity. Requests go out through
 * ApiClient, and results come back as EventBus events: a Map with "code" and "data" on success, or
 * a MyError with the request code on failure. The page number stored on the holder links the two
 * sides. searchWorksByCondition sets it before each request, and the handlers read it to replace
 * or append the list, or to roll it back after a failed later page. Tapping an item opens
 * WorkDetilActivity with that item.
 */
package com.garrivex.waiter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.BaseFragment;
import com.garrivex.fuwyun.commonbase.utils.LT;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;
import com.garrivex.fuwyun.commonbase.widget.holder.PullToRefreshHolder;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.TimeSelectionActivity;
import com.garrivex.waiter.activity.WorkDetilActivity;
import com.garrivex.waiter.adapter.AllListAdapter;
import com.garrivex.waiter.bean.TakeListBean;
import com.garrivex.waiter.bean.WorksList;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 所有作业
 */
public class PlayFragment extends BaseFragment implements PullToRefreshHolder.PullRefreshListener {
    public static final String TAG = "PlayFragment";

    /**
     * Shared instance handed out by getInstance; the public constructor can still create other
     * instances.
     */
    private static PlayFragment instance;
    /**
     * Backing list of the adapter, which is built on this same list object, so loads clear and
     * refill it in place.
     */
    private List<WorkDt> workList = new ArrayList<>();//所有作业列表
    /**
     * Copy of workList, refilled after every successful load.
     */
    private List<WorkDt> AllworkList = new ArrayList<WorkDt>();
    private AllListAdapter adapter;
    private PopupWindow popupwindow;
    private PullToRefreshHolder holder;
    /**
     * Read from SPUtil in getData and sent with every list request, together with tenantsId.
     */
    protected String userNo;
    protected String tenantsId;
    /**
     * Filters sent with every request. customerName stays empty in this class, and the two service
     * dates are set only from the time picker result.
     */
    private String customerName = "";
    private String serviceBegin = "";
    private String serviceEnd = "";
    private String missionTrans;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PlayFragment getInstance() {
        if (instance == null) {
            instance = new PlayFragment();
        }
        return instance;
    }

    public PlayFragment() {
        super(R.layout.fragment_play);
    }

    @Override
    protected void findView() {
        // Needs rootView already inflated from fragment_play; the right toolbar icon opens the
        // time picker for a result that onActivityResult handles.
        FixSystemToolbar barView = (FixSystemToolbar) rootView.findViewById(R.id.play_fragment_bar);
        barView.setLeftVisible(View.GONE);

        ImageView rightIv = (ImageView) barView.getView(R.id.toolbar_right_icon);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.calendar_icon_toolbar);
        rightIv.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), TimeSelectionActivity.class);
            intent.putExtra("requestCode", TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_PLAY);
            startActivityForResult(intent, TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_PLAY);
        });
        holder = ((PullToRefreshHolder) rootView.findViewById(R.id.play_pull_holder));
        // The adapter wraps workList itself, so changes to workList show once the adapter is
        // notified or set again.
        adapter = new AllListAdapter(getContext(), R.layout.work_list_item, workList, 1);
        holder.setPullAdapter(adapter);
        holder.setRefreshListener(this);
    }

    @Override
    protected void getData() {
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        // Concatenating with "" turns a null preference into the text "null" rather than a null
        // reference.
        userNo = "" + SPUtil.getString(Constants.INSTANCE.getUSER_ID());
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // The first load always asks for page 1 with the filters as they currently stand.
        searchWorksByCondition(1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WorkDetilActivity.class);
        // Type 0 marks this list as the source of the detail screen; TakeFragment sends 2 and
        // WaitFragment 1.
        intent.putExtra("work_id", workList.get(i));
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshView pullView, int page, boolean isRefresh) {
        // The holder supplies the page to load; searchWorksByCondition stores it back on the
        // holder for the reply handlers to read.
        searchWorksByCondition(page);
    }

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        // Unboxing cast: a map without an Integer under "code" throws here.
        int code = (int) map.get("code");
        LT.e("donging", code + "code");
        // Other requests' Map events are not this list's.
        if (code != ApiCode.GETALLWORKS && code != ApiCode.GETWORKBYDAY) return;
        List allWorks = new ArrayList<>();
        // GETALLWORKS carries a paged WorksList wrapper, while GETWORKBYDAY carries a TakeListBean
        // whose object is the list itself.
        if (code == ApiCode.GETALLWORKS) {
            allWorks = ((WorksList) map.get("data")).getObject().getResult();
        } else if (code == ApiCode.GETWORKBYDAY) {
            allWorks = ((TakeListBean) map.get("data")).getObject();
        }
        // Page 1 replaces the list and later pages append; for example, a reply for page 3 adds
        // its items after those of pages 1 and 2.
        if (holder.getPage() == 1) {
            workList.clear();
        }
        workList.addAll(allWorks);
        AllworkList.clear();
        AllworkList.addAll(workList);
        // On page 1 the adapter is handed to the holder again; later pages only notify it of the
        // appended items.
        if (holder.getPage() == 1) {
            holder.setPullAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Empty and non-empty replies alike set the list background image and end the refresh.
        holder.setBackgroundResource(R.mipmap.work_detial_list_bg);
        holder.setOnComplete();
    }

    @Subscribe
    public void onEvent(MyError error) {
        if (error.getRequestCode() == ApiCode.GETALLWORKS || error.getRequestCode() == ApiCode.GETWORKBYDAY) {
            // A failed first page empties the list and clears the background.
            if (holder.getPage() == 1) {
                workList.clear();
                adapter.notifyDataSetChanged();
                holder.setBackgroundColor(Color.TRANSPARENT);
            }
            // A failed later page steps the stored page back by one, so the next pull-up asks for
            // it again; for example, a failure on page 4 leaves page 3 stored.
            if (holder.getPage() > 1) {
                holder.setPage(holder.getPage() - 1);
            }

            // Network failures skip the toast; the refresh indicator is completed either way.
            if (!error.getMessage().contains("网络请求失败")) {
                ToastUtils.show(error.getMessage());
            }
            holder.setOnComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 102 from the time picker is accepted; the two dates replace the filters
        // and the list restarts at page 1.
        if (requestCode == TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_PLAY && resultCode == 102) {
            serviceBegin = data.getStringExtra("serviceBegin");
            serviceEnd = data.getStringExtra("serviceEnd");
            searchWorksByCondition(1);
        }
    }

    /**
     * Every list load goes through here. The page is recorded on the holder before sending because
     * the reply handlers use holder.getPage() to choose between replacing and appending.
     */
    private void searchWorksByCondition(int page) {
        ApiRequest.base = getActivity();
        holder.setPage(page);
        ApiClient.getAllworks(tenantsId, "" + page, userNo, customerName, serviceBegin, serviceEnd);
    }
}
