package com.garrivex.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.waiter.R;
import com.garrivex.waiter.adapter.AllListAdapter;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;

import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * 工单详情："work_id"为工单；"type" 1 签入/签出，2 抢单，0或没有（通知）只查看
 */
public class WorkDetilActivity extends NewUIBaseActivity {
    private WorkDt workDt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 签入/签出成功后随其他页面一起关闭
        CommonExt.getCreationActs().add(this);
        workDt = (WorkDt) getIntent().getSerializableExtra("work_id");
        // 与列表行同一布局，在本页显示服务内容
        FrameLayout content = getViewById(R.id.work_detil_content);
        BaseViewHolder holder = new BaseViewHolder(this, content, R.layout.work_list_item, 0);
        content.addView(holder.getConvertView());
        AllListAdapter.setWorkDetial(holder, workDt);

        Button button = getViewById(R.id.work_detil_btn);
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                int status = workDt.getWorkStatus();
                if (status == 3 || status == 7 || status == 4) {
                    button.setText(status == 4 ? "签出" : "签入");
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(v -> startActivity(
                            new Intent(this, WorkAssignActivity.class).putExtra("work_id", workDt)));
                }
                break;
            case 2:
                button.setText("抢单");
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> ApiClient.updategrabworkorder(workDt.getId(),
                        SPUtil.getString(Constants.INSTANCE.getTENANTS_ID()),
                        SPUtil.getString(Constants.INSTANCE.getUSER_ID())));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        if ((int) map.get("code") == ApiCode.UPDATEGRABWORKORDER) {
            ToastUtils.show(((StringBean) map.get("data")).getMessage());
            // 抢单列表回到前台时重新加载
            SPUtil.saveboolean("isupdateGrabRefresh", true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void onEvent(MyError error) {
        if (error.getRequestCode() == ApiCode.UPDATEGRABWORKORDER) {
            ToastUtils.show(error.getMessage());
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_work_detil;
    }
}
