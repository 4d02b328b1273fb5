/*
 * A service whose onBind returns null, so clients can only start it, never bind to it.
 */
package com.garrivex.waiter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 视频通话接收的service，随MainActivity启动和停止
 */
public class VideoCallService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
