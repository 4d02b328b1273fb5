/*
 * Receives JPush broadcasts by subclassing JPushMessageReceiver. Each override first calls the
 * superclass method, then logs, forwards to the app listener, or does both. Only alias results,
 * custom messages, notification opens and notification arrivals reach the listener. The tag,
 * mobile-number, dismiss, register, connection, command and multi-action callbacks only log their
 * own name. The listener is looked up again on every event, so one set later applies to the next
 * broadcast, and when no listener is set the event is dropped.
 */
package com.garrivex.congge.pushsdk.jpush.revceiver

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.garrivex.congge.pushsdk.PushSdkManager
import com.garrivex.congge.pushsdk.jpush.JPushUtilImpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

/**
 *  极光推送广播
 */
class MyJPushMessageReceiver: JPushMessageReceiver() {
    val TAG = "MyJPushMessageReceiver"

    /**
     * 用来接收设备标签的操作结果,tag设置成功与否
     */
    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)
        Log.e(TAG, "onTagOperatorResult")

    }

    /**
     * 用来校验tag是否bind成功
     */
    override fun onCheckTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onCheckTagOperatorResult(context, message)
        Log.e(TAG, "onCheckTagOperatorResult")

    }

    /**
     * 用来接收设备别名的操作结果,别名设置成功与否
     */
    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
        // The message carries the sequence given to setAlias, so the listener can tell which
        // request this result answers.
        getRecevied()?.onAliasOperatorResult(context,message)

    }

    /**
     * 用来接收设备手机号码绑定的结果,手机号码绑定的结果,手机号码绑定成功与否
     */
    override fun onMobileNumberOperatorResult(context: Context?, message: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, message)
        Log.e(TAG, "onMobileNumberOperatorResult")

    }

    /**
     * 收到自定义消息后会执行这里的方法
     */

    override fun onMessage(context: Context?, message: CustomMessage?) {
        super.onMessage(context, message)
        // Custom messages are forwarded without a log line; with no listener set, the safe call
        // skips them.
        getRecevied()?.onCustomerMessageRecevied(context,message)

    }

    /**
     * 收到通知后点击通知后会转到这里的方法
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        Log.e(TAG, "onNotifyMessageOpened")
        getRecevied()?.onPushMessageOpen(context,message)

    }

    /**
     * 通知被清除时会执行这里的方法
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageDismiss(context, message)
        Log.e(TAG, "onNotifyMessageDismiss")

    }

    /**
     * 收到通知时会执行这里
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        Log.e(TAG, "onNotifyMessageArrived")
        getRecevied()?.onPushMessageRecevied(context,message)

    }

    /**
     * 注册回调
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        super.onRegister(context, registrationId)
        // The registrationId is neither logged nor forwarded; only the event name is logged.
        Log.e(TAG, "onRegister")

    }

    /**
     * 当TCP连接状态改变时会执行这里的方法
     */
    override fun onConnected(context: Context?, connected: Boolean) {
        super.onConnected(context, connected)
        Log.e(TAG, "onConnected")

    }



    /**
     * 命令结果回调
     */
    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        super.onCommandResult(context, message)
        Log.e(TAG, "onCommandResult")

    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
        Log.e(TAG, "onMultiActionClicked")

    }



    /**
     * Returns the listener only when the manager's delegate is a JPushUtilImpl, because the field
     * lives on that class. Any other implementation yields null, and so does a JPushUtilImpl with
     * no listener set.
     */
    fun getRecevied():OnJPushMessageRecevied?{

        // form() is called without a context; it still returns the shared instance, so this sees
        // whatever listener the app stored in the same process.
        val utilimpl = PushSdkManager.form().getPushUtilImpl()
        if(utilimpl is JPushUtilImpl){
            return utilimpl.recevied
        }
        return  null
    }
}
