/*
 * Asks the server for the latest app version and passes the reply to screens as a local broadcast.
 * When started without a "close" extra, it sends the request only while the static isRun flag is
 * false; it sets the flag and registers on EventBus first. The reply arrives on EventBus as a map,
 * and onEvent rebroadcasts it. Nothing in this class sets isRun back to false, so stopping the
 * service leaves the flag set.
 */
package com.garrivex.waiter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.garrivex.fuwyun.commonbase.net.model.UpdateModelBean;
import com.garrivex.fuwyun.commonbase.ui.BaseActivity;
import com.garrivex.waiter.net.ApiClient;
import com.garrivex.waiter.net.ApiCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

/**
 * 检查版本更新：查询一次（isRun为false时），结果以广播UPDATEVERSION_RECEIVER交给页面；带"close"时停止
 */
public class AppVersionService extends Service {
    /**
     * Public and static, so other classes in the process can read it or reset it.
     */
    public static boolean isRun = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent.getBooleanExtra("close", false)) {
            stopSelf();
        } else if (!isRun) {
            isRun = true;
            // EventBus refuses to register the same subscriber twice, so a second start must not
            // register again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            ApiClient.getAppVersion("1", "1");
        }
        // If the system kills the service, it is not recreated to send the query again.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        // Every map posted on the bus reaches this method, and only the version reply is
        // forwarded. Unboxing to int expects each such map to hold a non-null "code".
        if ((int) map.get("code") == ApiCode.getAppVersion) {
            UpdateModelBean bean = (UpdateModelBean) map.get("data");
            Intent intent = new Intent(BaseActivity.UPDATEVERSION_RECEIVER);
            // Only the bean's object payload is sent, under the "updateModel" extra.
            intent.putExtra("updateModel", bean.getObject());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
