/*
 * Application entry point that installs MultiDex and forwards each lifecycle callback to AppJoint,
 * so submodules receive the same events. onCreate stores the singleton, initializes the common
 * module, registers the push receiver and sets up upgrade handling before AppJoint.onCreate runs.
 * Modules therefore start after the common setup. startService and closeService both start
 * AppVersionService; closeService adds a "close" extra.
 */
package com.garrivex.waiter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.ui.UpgradeActivity;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;
import com.garrivex.waiter.activity.MainActivity;
import com.garrivex.waiter.service.AppVersionService;
import com.garrivex.waiter.util.ParsePushUtil;

import io.github.prototypez.appjoint.AppJoint;

import java.util.Arrays;

public class WaiterApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null during attachBaseContext.
     */
    private static WaiterApplication instance;

    public static WaiterApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //解决65536方法限制
        MultiDex.install(this);
        //启用子模块自定义的需要较早启动的的组件
        AppJoint.get().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code reached from the init calls below can already use getInstance.
        instance = this;
        CommonExt.init(this);
        ParsePushUtil.RegisterJPushRecevied(this,true);
        UpgradeInit();

        //各个模块需要自行配置
        configUnits();

        //启用子模块自定义的需要较早启动的的组件
        AppJoint.get().onCreate();
    }

    /**
     * 升级信息初始化。
     */
    public void UpgradeInit() {
        // When upgradeInfo is non-null, UpgradeActivity opens. FLAG_ACTIVITY_NEW_TASK is required
        // because the start comes from the Application context, not an Activity. Otherwise a
        // successful check only shows the already-latest toast.
        UpgradeUtils.init(this, Arrays.asList(MainActivity.class, LoginActivity.class), (code,upgradeInfo,upgradeSuccess,checkCompleted)-> {
            if(upgradeInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), UpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (upgradeSuccess) {
                ToastUtils.show(getString(R.string.upgrade_result_latest));
            }
        });
    }

    public void startService(){
        Intent intent=new Intent(this, AppVersionService.class);
        // This calls the Context.startService(Intent) overload, not this no-argument method again.
        startService(intent);
    }
    public void closeService(){
        Intent intent=new Intent(this, AppVersionService.class);
        // The service is started again with close set to true, rather than stopped through
        // stopService.
        intent.putExtra("close",true);
        startService(intent);
    }

    private void configUnits() {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //配置发生变化,可能需要通知子模块处理
        AppJoint.get().onConfigurationChanged(newConfig);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //此回调表示系统内存不足，通知子模块执行优化策略
        AppJoint.get().onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //应用程序终止时，通知子模块处理资源及状态重置
        AppJoint.get().onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //收到此通知时，应进行优化处理
        AppJoint.get().onTrimMemory(level);
    }

}
