/*
 * Shows one work order, passed in the Intent as a WorkDt, using the list row layout. It asks the
 * server for the sign-in images and the sign-out images. Results arrive through the EventBus
 * onEvent methods: each image list is written to files under Constants.DIR_IMG, and the file names
 * are kept in signInImages or signOutImages. After each response, showImages rebuilds the
 * thumbnail row from both lists. Depending on the "type" extra, a button either opens
 * WorkAssignActivity or sends a grab request, whose result shows a toast, sets a refresh flag and
 * closes the page.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.adapter.BaseViewHolder;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.net.model.StringBean;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.BitmapUtil;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.waiter.R;
import com.garrivex.waiter.adapter.AllListAdapter;
import com.garrivex.waiter.bean.SignMessage;
import com.garrivex.waiter.bean.SignMessageBean;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 工单详情："work_id"为工单；"type" 1 签入/签出，2 抢单，0或没有（通知）只查看
 */
public class WorkDetilActivity extends NewUIBaseActivity {
    /**
     * workDt is set once in onCreate from the Intent and is used for every request.
     */
    private WorkDt workDt;
    // 签入、签出图片在 Constants.DIR_IMG 下的文件名
    private final List<String> signInImages = new ArrayList<>();
    private final List<String> signOutImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 签入/签出成功后随其他页面一起关闭
        CommonExt.getCreationActs().add(this);
        workDt = (WorkDt) getIntent().getSerializableExtra("work_id");
        // 与列表行同一布局，在本页显示服务内容
        FrameLayout content = getViewById(R.id.work_detil_content);
        // The row view is built from the same layout as list rows, placed into content, and filled
        // by AllListAdapter.setWorkDetial.
        BaseViewHolder holder = new BaseViewHolder(this, content, R.layout.work_list_item, 0);
        content.addView(holder.getConvertView());
        AllListAdapter.setWorkDetial(holder, workDt);
        String tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        // Both requests are made on every create. They differ only in the result code and in "1"
        // or "2", and onEvent tells the replies apart by the code.
        ApiClient.getWorkOrderImages(workDt.getId(), tenantsId, ApiCode.GET_WORKSIGNIN_IMAGES, "1");
        ApiClient.getWorkOrderImages(workDt.getId(), tenantsId, ApiCode.GET_WORKSIGNOUT_IMAGES, "2");

        Button button = getViewById(R.id.work_detil_btn);
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                int status = workDt.getWorkStatus();
                // Only statuses 3, 7 and 4 show the button, with status 4 labelled 签出 and the
                // others 签入. Other statuses keep the button as the layout defines it.
                if (status == 3 || status == 7 || status == 4) {
                    button.setText(status == 4 ? "签出" : "签入");
                    button.setVisibility(View.VISIBLE);
                    // The whole WorkDt is passed on under the same "work_id" key.
                    button.setOnClickListener(v -> startActivity(
                            new Intent(this, WorkAssignActivity.class).putExtra("work_id", workDt)));
                }
                break;
            case 2:
                button.setText("抢单");
                button.setVisibility(View.VISIBLE);
                // The tenant and user ids are read from preferences at click time, not at create
                // time.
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
        int code = (int) map.get("code");
        if (code == ApiCode.GET_WORKSIGNIN_IMAGES || code == ApiCode.GET_WORKSIGNOUT_IMAGES) {
            // Both responses share this code path. The code only selects which name list is
            // refilled.
            List<String> names = code == ApiCode.GET_WORKSIGNIN_IMAGES ? signInImages : signOutImages;
            // The list is cleared first, so a repeated response replaces the names instead of
            // adding duplicates.
            names.clear();
            // The image folder is created if needed before any file is written. Files with the
            // same name are overwritten.
            new File(Constants.getDIR_IMG()).mkdirs();
            for (SignMessage image : ((SignMessageBean) map.get("data")).getObject()) {
                try (FileOutputStream out = new FileOutputStream(Constants.getDIR_IMG() + image.getImageName())) {
                    out.write(Base64.decode(image.getImageData(), Base64.DEFAULT));
                    // The name is added only after its file is written, so an image that fails to
                    // save is left out of the thumbnails.
                    names.add(image.getImageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs after each response, so the row may first show only one kind of image and
            // then both once the second response arrives.
            showImages();
        }
        if (code == ApiCode.UPDATEGRABWORKORDER) {
            ToastUtils.show(((StringBean) map.get("data")).getMessage());
            // 抢单列表回到前台时重新加载
            SPUtil.saveboolean("isupdateGrabRefresh", true);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Subscribe
    public void onEvent(MyError error) {
        // Only failures of the grab request are shown. Image request errors are ignored.
        if (error.getRequestCode() == ApiCode.UPDATEGRABWORKORDER) {
            ToastUtils.show(error.getMessage());
        }
    }

    /**
     * 签入、签出图片依次显示为缩略图，点击一张从它开始查看全部
     */
    private void showImages() {
        // Sign-in images come first and sign-out images after them, so a thumbnail's position
        // indexes this combined list. For example, with two sign-in images and one sign-out image,
        // the sign-out thumbnail has position 2.
        ArrayList<String> names = new ArrayList<>(signInImages);
        names.addAll(signOutImages);
        LinearLayout row = getViewById(R.id.work_detil_images);
        row.removeAllViews();
        // The thumbnail side is 80 dp. For example, at density 2 it is 160 px, with a right margin
        // of 16 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.size(); i++) {
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // If decoding fails, getimage returns null and the thumbnail stays empty but still
            // clickable.
            thumb.setImageBitmap(BitmapUtil.getimage(Constants.getDIR_IMG() + names.get(i)));
            // i is copied into a local so each click listener keeps its own index.
            int position = i;
            thumb.setOnClickListener(v -> startActivity(new Intent(this, PhotoViewActivity.class)
                    .putStringArrayListExtra("imageUrls", names).putExtra("position", position)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 10;
            row.addView(thumb, params);
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_work_detil;
    }
}
