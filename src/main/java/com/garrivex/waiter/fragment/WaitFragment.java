/*
 * Shows a paged, pull-to-refresh list of work orders awaiting signature, filtered by customer,
 * address, work number and service dates chosen in SearchWorkActivity. Page 1 loads in getData,
 * again on resume when the "isRefresh" preference flag is set, and again after a search result.
 * Pull gestures load the page the holder asks for. Replies arrive on EventBus as a Map keyed by
 * "code" or as a MyError, and the page stored on the holder decides between replace, append and
 * rollback. getData also fetches the employee record, saves it as the current user and updates
 * missionTrans, which gates opening an item.
 */
package com.garrivex.waiter.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garrivex.fuwuyun.fuwuyun_order.ui.CaptureActivity;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;
import com.garrivex.fuwyun.commonbase.ui.BaseFragment;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;
import com.garrivex.fuwyun.commonbase.widget.dialog.DialogUtil;
import com.garrivex.fuwyun.commonbase.widget.holder.PullToRefreshHolder;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.SearchWorkActivity;
import com.garrivex.waiter.activity.TimeSelectionActivity;
import com.garrivex.waiter.activity.WorkDetilActivity;
import com.garrivex.waiter.adapter.WorkListAdapter;
import com.garrivex.waiter.bean.WorksList;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;
import com.garrivex.waiter.net.api.MainApiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Description: 待签
 */
public class WaitFragment extends BaseFragment implements View.OnClickListener, PullToRefreshHolder.PullRefreshListener {
    public static final String TAG = "WaitFragment";

    private List<WorkDt> workList = new ArrayList<>();//待签列表
    private WorkListAdapter adapter;
    private PullToRefreshHolder holder;
    /**
     * Taken from preferences in getData and overwritten by the employee lookup reply; onItemClick
     * compares it to "1".
     */
    private String missionTrans;
    protected String userNo;
    protected String tenantsId;
    /**
     * Search filters start empty, are sent with every page request, and are all replaced together
     * by a search result.
     */
    private String customerName = "";
    private String serviceAddress = "";
    private String workNo = "";
    private String serviceBegin = "";
    private String serviceEnd = "";

    public WaitFragment() {
        super(R.layout.fragment_wait);
    }

    protected void findView() {
        FixSystemToolbar barView = ((FixSystemToolbar) rootView.findViewById(R.id.wait_fragment_bar));
        // INVISIBLE hides the left text but keeps its space in the toolbar layout.
        barView.getView(R.id.toolbar_left_text).setVisibility(View.INVISIBLE);

        ImageView rightIv = (ImageView) barView.getView(R.id.toolbar_right_icon);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.mipmap.scan_icon_toolbar);
        rightIv.setOnClickListener(v -> startActivity(CaptureActivity.class, 0));

        // The left toolbar action opens the search screen, and its result comes back to
        // onActivityResult under REQUEST_SEARCH_CODE.
        barView.setLeftOnClickListener(v -> {
            Intent intent = new Intent(getContext(), SearchWorkActivity.class);
            intent.putExtra("requestCode", TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_WAIT);
            startActivityForResult(intent, SearchWorkActivity.REQUEST_SEARCH_CODE);
        });
        holder = (PullToRefreshHolder) rootView.findViewById(R.id.wait_pull_holder);
        adapter = new WorkListAdapter(getContext(), R.layout.work_list_item, workList, 1);
        holder.setPullAdapter(adapter);
        holder.setRefreshListener(this);
    }

    @Override
    protected void getData() {
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        userNo = "" + SPUtil.getString(Constants.INSTANCE.getUSER_ID());
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        searchWorksByCondition(1);
        // The employee lookup is sent after the list request, so until it replies missionTrans
        // holds the stored preference value.
        Api.createService(MainApiService.class)
                .findWaiterById(User.getCurrentUser().getId(), User.getCurrentUser().getTenantsId())
                .enqueue(new ApiCallback<PersonalBean.Employee>() {
                    @Override
                    public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> response) {
                        // On success the employee becomes the saved current user, and its
                        // missionTrans replaces the stored value for later item taps.
                        User.saveCurrentUser(response.getObject());
                        missionTrans = response.getObject().getMissionTrans();
                    }

                    @Override
                    public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {
                        // A failed lookup only shows its message; missionTrans keeps the
                        // preference value.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // missionTrans is compared as text: "1" blocks the detail screen with a permission toast,
        // and any other value opens it with type 1.
        if (missionTrans.equals("1")) {
            ToastUtils.show("您未拥有此权限");
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WorkDetilActivity.class);
            intent.putExtra("work_id", workList.get(i));
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(PullToRefreshView pullView, int page, boolean isRefresh) {
        searchWorksByCondition(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one setting causes one reload from page 1.
        if (SPUtil.getBoolean("isRefresh", false)) {
            SPUtil.saveboolean("isRefresh", false);
            searchWorksByCondition(1);
        }
    }

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        int code = (int) map.get("code");
        if (code == ApiCode.GETWAITWORKS) {
            WorksList waitList = (WorksList) map.get("data");
            // An empty page 1 empties the list; an empty later page leaves it. The refresh ends
            // either way.
            if (waitList.getObject().getResult().size() > 0) {
                // A non-empty page 1 replaces the list and hands the adapter to the holder again;
                // a later page appends, so page 2's items follow page 1's.
                if (holder.getPage() == 1) {
                    workList.clear();
                    workList.addAll(waitList.getObject().getResult());
                    holder.setPullAdapter(adapter);
                } else {
                    workList.addAll(waitList.getObject().getResult());
                    adapter.notifyDataSetChanged();
                }
                // The background image is set only when items arrived; an empty page 1 gets a
                // transparent background instead.
                holder.setBackgroundResource(R.mipmap.work_detial_list_bg);
            } else if (holder.getPage() == 1) {
                holder.setBackgroundColor(Color.TRANSPARENT);
                workList.clear();
                adapter.notifyDataSetChanged();
            }
            holder.setOnComplete();
        } else if (code == ApiCode.GET_CUSTOMER_BALANCE) {
            // A balance reply shows its text in a dialog with a close button and leaves the list
            // and refresh state untouched.
            StringBean s = (StringBean) map.get("data");
            DialogUtil.getAlertDialog(getContext(), s.getObject(), "关闭").show();
        }
    }

    @Subscribe
    public void onEvent(MyError error) {
        if (error.getRequestCode() == ApiCode.GETWAITWORKS) {
            // A failed page 1 empties the list and background, just as an empty reply does.
            if (holder.getPage() == 1) {
                holder.setBackgroundColor(Color.TRANSPARENT);
                workList.clear();
                adapter.notifyDataSetChanged();
            }
            if (holder.getPage() > 1) {

                // A failed later page steps the stored page back by one, so the next pull-up
                // retries it; for example, a failure on page 3 leaves page 2 stored.
                holder.setPage(holder.getPage() - 1);
            }

            // Network failures skip the toast; the refresh indicator is completed either way.
            if (!error.getMessage().contains("网络请求失败")) {
                ToastUtils.show(error.getMessage());
            }
            holder.setOnComplete();
        } else if (error.getRequestCode() == ApiCode.GET_CUSTOMER_BALANCE) {
            // Balance errors always show their message, including network failures, unlike list
            // errors.
            ToastUtils.show(error.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search result must use REQUEST_SEARCH_CODE as both request and result code; all five
        // filters are replaced, and the list restarts at page 1.
        if (requestCode == SearchWorkActivity.REQUEST_SEARCH_CODE && resultCode == SearchWorkActivity.REQUEST_SEARCH_CODE) {
            customerName = data.getStringExtra("customerName");
            serviceAddress = data.getStringExtra("serviceAddress");
            workNo = data.getStringExtra("workNo");
            serviceBegin = data.getStringExtra("serviceBegin");
            serviceEnd = data.getStringExtra("serviceEnd");
            searchWorksByCondition(1);
        }
    }

    /**
     * The page is stored on the holder first and then read back for the request, so the request
     * and the reply handling work from the same page value.
     */
    private void searchWorksByCondition(int page) {
        ApiRequest.base = getActivity();
        holder.setPage(page);
        ApiClient.getWaitworks(tenantsId, "" + holder.getPage(), userNo, customerName, serviceAddress, workNo, serviceBegin, serviceEnd);
    }
}
