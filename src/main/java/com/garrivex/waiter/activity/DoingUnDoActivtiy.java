/*
 * Shows a pull-to-refresh list of work orders for one status, chosen by the "data" extra, which
 * also sets the toolbar title. findView builds the toolbar's search and calendar buttons and binds
 * the adapter to workList. getData reads the tenant and user values from SPUtil and loads page 1.
 * Every request goes through searchWorksByCondition with the current filter fields. worksCallback
 * replaces the rows on page 1 and appends them on later pages. Results from the search and
 * time-selection screens update the filters in onActivityResult and reload from page 1.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.DensityUtils;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;
import com.garrivex.fuwyun.commonbase.widget.holder.PullToRefreshHolder;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;
import com.garrivex.waiter.R;
import com.garrivex.waiter.adapter.AllListAdapter;
import com.garrivex.waiter.bean.WorksList;
import com.garrivex.waiter.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DoingUnDoActivtiy extends NewUIBaseActivity implements PullToRefreshHolder.PullRefreshListener {

    protected String userNo;
    private String type;
    private String statusName;

    /**
     * The same list instance is handed to the adapter, so it is only changed in place and never
     * reassigned.
     */
    private List<WorkDt> workList = new ArrayList<WorkDt>();
    private List<WorkDt> AllworkList = new ArrayList<WorkDt>();

    private PullToRefreshHolder holder;

    private AllListAdapter adapter;

    /**
     * Filters start empty and go out with every request until a search or time-selection result
     * overwrites them.
     */
    private String customerName = "";
    private String serviceAddress = "";
    private String workNo = "";
    private String serviceBegin = "";
    private String serviceEnd = "";
    protected String tenantsId;
    private String missionTrans;

    private NewUIBaseActivity.DialogApiCallback<WorksList.AllWorkDt> worksCallback = new NewUIBaseActivity.DialogApiCallback<WorksList.AllWorkDt>() {
        @Override
        public void onSuccesses(Call<ApiResponse<WorksList.AllWorkDt>> call, ApiResponse<WorksList.AllWorkDt> response) {
            // Page 1 is a fresh query, so old rows are dropped before the new ones are added.
            if (holder.getPage() == 1) {
                workList.clear();
            }
            WorksList.AllWorkDt result = response.getObject();
            workList.addAll(result.getResult());

            // Page 1 sets the adapter on the holder again; later pages only notify the existing
            // adapter that rows were appended.
            if (holder.getPage() == 1) {
                holder.setPullAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }


            holder.setBackgroundResource(R.mipmap.work_detial_list_bg);
            holder.setOnComplete();

        }

        @Override
        public void onError(Call<ApiResponse<WorksList.AllWorkDt>> call, ApiException e) {
            ToastUtils.show(e.getMessage());
            // A failed page 1 empties the list. A failed later page steps the holder back one
            // page, for example from 3 to 2, so the page counter matches what was actually loaded.
            int page = holder.getPage();
            if (page == 1) {
                holder.setBackgroundColor(Color.TRANSPARENT);

                workList.clear();
                adapter.notifyDataSetChanged();
            } else {
                holder.setPage(page - 1);
            }

            holder.setBackgroundResource(R.mipmap.work_detial_list_bg);
            holder.setOnComplete();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // ApiRequest.base is a static field that other screens also assign, so it is pointed at
        // this activity here.
        ApiRequest.base = this;
        // Adds this activity to CommonExt's list of created activities.
        CommonExt.getCreationActs().add(this);

        findView();
        getData();
    }

    protected void findView() {
        FixSystemToolbar bar = (FixSystemToolbar) findViewById(R.id.play_fragment_bar);

        ImageView toolbar_right_icon = bar.getView(R.id.toolbar_right_icon);
        toolbar_right_icon.setVisibility(View.VISIBLE);
        toolbar_right_icon.setImageResource(R.mipmap.seach_icon_toolbar);
        // The chosen filters come back in onActivityResult under REQUEST_SEARCH_CODE.
        toolbar_right_icon.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchWorkActivity.class);
            intent.putExtra("requestCode", TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT);
            startActivityForResult(intent, SearchWorkActivity.REQUEST_SEARCH_CODE);
        });

        LinearLayout right = bar.getView(R.id.toolbar_ll_right);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.calendar_icon_toolbar);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 18), LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(DensityUtils.dp2px(this, 16), 0, 0, 0);
        // Index 1 inserts the calendar icon after the first existing child of the right container,
        // which must already have at least one child.
        right.addView(imageView, 1, params);
        // Uses the base activity's startActivityForResult(Class, String, int) overload and passes
        // statusName to the time picker.
        imageView.setOnClickListener(v -> startActivityForResult(TimeSelectionActivity.class, statusName, TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT));


        // Any value other than the three known ones leaves type as the raw extra, with statusName
        // and the title unset; a missing extra throws a NullPointerException on equals.
        type = getIntent().getStringExtra("data");
        if (type.equals("undone")) {
            statusName = "undone";
            type = "1";
            bar.setTitle("待完成");
        } else if (type.equals("doing")) {
            type = "2";
            statusName = "doing";
            bar.setTitle("进行中");

        } else if (type.equals("done")) {
            type = "3";
            statusName = "done";
            bar.setTitle("已完成");
        }


        //设置适配器并关联进去
        holder = (PullToRefreshHolder) findViewById(R.id.play_pull_holder);

        // The adapter reads workList directly, so the callbacks only need to change that list and
        // notify.
        adapter = new AllListAdapter(DoingUnDoActivtiy.this, R.layout.work_list_item, workList, 1);
        holder.setPullAdapter(adapter);
        holder.setRefreshListener(this);


    }

    protected void getData() {
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        // Concatenating with "" turns a null stored id into the text "null" rather than a null
        // reference.
        userNo = SPUtil.getString(Constants.INSTANCE.getUSER_ID()) + "";

        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());

        // holder must already be set by findView, because searchWorksByCondition uses it.
        searchWorksByCondition(1);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        //启动工单的详情
        Intent detilIntent = new Intent();
        detilIntent.setClass(DoingUnDoActivtiy.this, WorkDetilActivity.class);
        // position indexes workList directly, since the adapter displays that same list.
        detilIntent.putExtra("work_id", workList.get(position));
        detilIntent.putExtra("type", 0);
        startActivity(detilIntent);

    }


    @Override
    public void onRefresh(PullToRefreshView view, int page, boolean isPullDown) {
        // Pull-down and pull-up both use the same request; only the page supplied by the holder
        // differs.
        searchWorksByCondition(page);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns its request code as the result code, and only then are all
        // five filters replaced.
        if (requestCode == SearchWorkActivity.REQUEST_SEARCH_CODE && resultCode == SearchWorkActivity.REQUEST_SEARCH_CODE) {
            customerName = data.getStringExtra("customerName");
            serviceAddress = data.getStringExtra("serviceAddress");
            workNo = data.getStringExtra("workNo");
            serviceBegin = data.getStringExtra("serviceBegin");
            serviceEnd = data.getStringExtra("serviceEnd");
            searchWorksByCondition(1);
        }
        // A time-selection result replaces only the date range and keeps the other search filters.
        if (requestCode == TimeSelectionActivity.TIME_SELECT_REQUEST_CODE_DEFAULT && resultCode == 102) {
            serviceBegin = data.getStringExtra("serviceBegin");
            serviceEnd = data.getStringExtra("serviceEnd");
            searchWorksByCondition(1);
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_play;
    }

    private void searchWorksByCondition(int page) {
        // Reassigned before each request because the field is static and other activities also set
        // it.
        ApiRequest.base = DoingUnDoActivtiy.this;
        // The page is stored in the holder first, so worksCallback can read it back to choose
        // between replacing and appending.
        holder.setPage(page);
        ApiClient.getWorkByStatus(tenantsId, "" + holder.getPage(), userNo, type,
                customerName, serviceAddress, workNo, serviceBegin, serviceEnd, worksCallback);
    }


}
