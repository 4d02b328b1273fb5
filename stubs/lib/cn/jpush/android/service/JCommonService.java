/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: the base of
 * the app's common service; nothing binds to it.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
