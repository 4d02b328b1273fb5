/*
 * Dialog-styled activity that shows the pending upgrade from Bugly Beta's upgrade info as a title,
 * a version and new-feature text. Its start button label follows the state of the download task. A
 * tap on start fetches the task through UpgradeUtils.registerDownloadListener, closes the screen
 * if the task is downloading, and refreshes the label. Cancel simply closes the screen.
 */
package com.garrivex.fuwyun.commonbase.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.utils.SystembarUtils;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends FragmentActivity {
    private TextView title ,content ,cancel ,start,size,time,tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        SystembarUtils.initSystemBarUtil(this);
        title = getView(R.id.tv_update_title);
        content = getView(R.id.tv_update_content);
        cancel =  getView(R.id.btn_update_cancel);
        start= getView(R.id.btn_update_sure);
        // The label is set from the current strategy task before any tap, so a download already in
        // progress or finished shows the matching action.
        updateBtn(Beta.getStrategyTask());
        // For example, a title "Update" with versionName "2.1" displays as "UpdateV2.1".
        title.setText(Beta.getUpgradeInfo().title+"V"+ Beta.getUpgradeInfo().versionName);
        content.setText(Beta.getUpgradeInfo().newFeature);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask task = UpgradeUtils.registerDownloadListener();
                // finish does not return from this method, so updateBtn still runs on the closing
                // screen.
                if(task.getStatus() == DownloadTask.DOWNLOADING){
                    finish();
                }
                updateBtn(task);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public   void updateBtn(DownloadTask task) {
        // status 0 leaves the button text unchanged
        switch (task.getStatus()) {
            case 4:
            case 5: {
                start.setText("开始下载");
                break;
            }
            case DownloadTask.COMPLETE: {
                start.setText("安装");
                break;
            }
            case DownloadTask.DOWNLOADING:
                start.setText("暂停");
                break;
            case 3:
                start.setText("继续下载");
                break;
            default:
                break;
        }

    }

    @SuppressWarnings("unchecked")
    public  <T extends View> T getView(int id) {
        // The cast is unchecked, so a view of another type fails only where the caller assigns it.
        return (T) findViewById(id);
    }
}
