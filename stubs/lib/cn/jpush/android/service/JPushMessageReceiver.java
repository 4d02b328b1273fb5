/*
 * Stand-in for the JPush Android client (cn.jpush.android), which no registry serves: the base
 * receiver that turns a push delivered as a broadcast into the callbacks below. The app registers
 * its subclass in the manifest for action "cn.jpush.android.intent.RECEIVE_MESSAGE" with the app
 * package as category; JPushInterface sends alias results the same way.
 *
 * Intent extras:
 *   "type"  "custom"               -> onMessage: CustomMessage(message)
 *           "notification_arrived" -> onNotifyMessageArrived
 *           "notification_opened"  -> onNotifyMessageOpened
 *           "alias"                -> onAliasOperatorResult (an alias was set or deleted)
 *   "message" (String)  custom message text
 * Every callback has an empty default body.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String TYPE_NOTIFICATION_OPENED = "notification_opened";
    public static final String TYPE_ALIAS = "alias";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (TYPE_CUSTOM.equals(type)) {
            onMessage(context, new CustomMessage(message));
        } else if (TYPE_NOTIFICATION_ARRIVED.equals(type)) {
            onNotifyMessageArrived(context, new NotificationMessage());
        } else if (TYPE_NOTIFICATION_OPENED.equals(type)) {
            onNotifyMessageOpened(context, new NotificationMessage());
        } else if (TYPE_ALIAS.equals(type)) {
            onAliasOperatorResult(context, new JPushMessage());
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /**
     * This stub never calls onRegister or onConnected, unlike JPush, which calls them on
     * registration and on connection changes.
     */
    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }
}
