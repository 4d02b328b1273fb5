/*
 * Shows a list of WorkDt records that the starting Intent passes in under "infoList", and opens a
 * detail screen for a tapped row. onCreate registers the activity in the shared CommonExt creation
 * list and then builds the view. initView fills workList, which the adapter renders, and shows the
 * placeholder image only when that list is empty. A tapped row sends its record and a fixed type
 * of 1 to WorkDetilActivity.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.waiter.R;
import com.garrivex.waiter.adapter.AllListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScanListActivity extends NewUIBaseActivity implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private AllListAdapter adapter;
    private List<WorkDt> workList = new ArrayList<>();
    private ImageView default_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonExt.getCreationActs().add(this);
        initView();
    }

    private void initView() {
        listView = (ListView) getViewById(R.id.today_work_list);
        adapter = new AllListAdapter(ScanListActivity.this,
                R.layout.work_list_item, workList, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        default_img = (ImageView) getViewById(R.id.default_img);
        // The adapter keeps a reference to workList, so the items are copied into it
        List<WorkDt> infoList = (ArrayList<WorkDt>) getIntent()
                .getSerializableExtra("infoList");
        // A missing or empty extra leaves workList empty, so no refresh is needed and the
        // placeholder stays visible.
        if (infoList != null && infoList.size() > 0) {
            workList.addAll(infoList);
            adapter.notifyDataSetChanged();
        }
        // This must run after the copy above, because it picks the placeholder's visibility from
        // workList's size.
        setImageVisable();
    }

    private void setImageVisable() {
        if (workList.size() > 0) {
            default_img.setVisibility(View.GONE);
        } else {
            default_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(ScanListActivity.this, WorkDetilActivity.class);
        // position indexes workList directly, which holds because the adapter was built on this
        // same list.
        intent.putExtra("work_id", workList.get(position));
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.order_listview_layout;
    }
}
