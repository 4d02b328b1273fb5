/*
 * Settings screen with rows for changing the password, about, clearing the cache, checking the
 * version, feedback and logging out. A single onClick handles every row and the quit button,
 * dispatching on the view id. The version row shows the installed version name, read from
 * PackageManager. Logout finishes the main screen if it is set, clears the saved user, opens login
 * and clears the push alias before closing this screen.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwuyun.fuwuyun_personal.utils.DataCleanManager;
import com.garrivex.fuwuyun.fuwuyun_personal.widget.SettingItemView;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;

public class SettingActivity extends NewUIBaseActivity implements View.OnClickListener {
    private SettingItemView setting_psw_lay,setting_about_lay,setting_clear_lay,setting_version_lay,setting_btn_feedback;
    private Button setting_btn_quit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to CommonExt's creation list, as the profile screen does.
        CommonExt.getCreationActs().add(this);
        initview();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.mine_activity_setting;
    }

    private void initview() {
        setting_psw_lay = (SettingItemView) getViewById(R.id.setting_psw_lay);
        setting_psw_lay.setOnClickListener(this);
        setting_about_lay = (SettingItemView) getViewById(R.id.setting_about_lay);
        setting_about_lay.setOnClickListener(this);
        setting_clear_lay = (SettingItemView) getViewById(R.id.setting_clear_lay);
        setting_clear_lay.setOnClickListener(this);
        setting_version_lay = (SettingItemView) getViewById(R.id.setting_version_lay);
        // Example: version name "1.2.0" shows as "V1.2.0"; if the lookup fails the row shows just
        // "V".
        setting_version_lay.setRightDes("V"+getVersionName());
        setting_version_lay.setOnClickListener(this);
        setting_btn_quit = (Button) getViewById(R.id.setting_btn_quit);
        setting_btn_quit.setOnClickListener(this);
        setting_btn_feedback = (SettingItemView) getViewById(R.id.setting_feedback_lay);
        setting_btn_feedback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_psw_lay) {
            RouterManager.getLoginService().startEditPwActivity(this);
        } else if (id == R.id.setting_about_lay) {
            startActivity(AboutUsActivity.class);
        } else if (id == R.id.setting_clear_lay) {
            // The cache is cleared only when "确定" is chosen; "取消" has a null listener, so it just
            // dismisses the dialog.
            new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage("是否清除缓存?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    ToastUtils.show("缓存已清理！");
                }
            }).setNegativeButton("取消",null).show();
        } else if (id == R.id.setting_version_lay) {//检查版本更新
            UpgradeUtils.checkUpgrade(true);
        } else if (id == R.id.setting_btn_quit) {
            //删除用户登录信息
            if (ApiRequest.main!=null)
                ApiRequest.main.finish();
            User.clearCurrentUser();
            RouterManager.getLoginService().startLoginActivity(this);
            //注销推送，账号
            RouterManager.getMainService().registerPushAlias(this,null);
            finish();
        } else if (id == R.id.setting_feedback_lay) {
            startActivity(FeedbackActivity.class);
        } else {
            // Any other id closes the screen.
            finish();
        }
    }



    /**
     * Returns the installed versionName, or an empty string if the package cannot be found.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return packageInfo.versionName;

    }

}
