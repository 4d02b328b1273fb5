/*
 * Connects the push SDK to the app and turns incoming push events into app actions.
 * RegisterJPushRecevied initialises the shared manager, sets debug mode and installs one listener.
 * Opened notifications relaunch MainActivity after saving a refresh flag, and custom messages go
 * to processCustomMessage. That method switches on the message text. It sends local NOTICE_FILTER
 * broadcasts that carry a workId extra, shows a toast, or, for new work orders, also vibrates and
 * posts a system notification built by getDefalutIntent.
 */
package com.garrivex.waiter.util

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Vibrator
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

import com.garrivex.congge.pushsdk.PushSdkManager
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied
import com.garrivex.fuwyun.commonbase.constant.DefaultConfig
import com.garrivex.fuwyun.commonbase.ui.BaseActivity
import com.garrivex.fuwyun.commonbase.utils.SPUtil
import com.garrivex.fuwyun.commonbase.utils.ToastUtils
import com.garrivex.waiter.R
import com.garrivex.waiter.activity.MainActivity

/**
 * @description 解析推送消息
 **/

object ParsePushUtil {

    /**
     * One manager instance is shared by every call, and registration configures it in place.
     */
    private val  sdkManager =PushSdkManager.form()

    @JvmStatic
    fun RegisterJPushRecevied(application: Application,debug:Boolean) {
        sdkManager.init(application)
        sdkManager.setDebug(debug)
        sdkManager.setJPushMessageListener(object : OnJPushMessageRecevied {
            override fun onPushMessageRecevied(context: Context?, notificationMessage: NotificationMessage?) {

            }

            override fun onPushMessageOpen(context: Context?, notificationMessage: NotificationMessage?) {



                // The isRefresh flag is saved before the activity starts. NEW_TASK is required
                // when the context is not an Activity, as with a receiver context.
                val intent = Intent(context, MainActivity::class.java)
                SPUtil.saveboolean("isRefresh", true)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(intent)
            }

            override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {

            }

            override fun onCustomerMessageRecevied(context: Context?, customMessage: CustomMessage?) {
                // The payload text alone decides the action, and a null message becomes an empty
                // string. The CustomMessage object is forwarded but never read.
                ParsePushUtil.processCustomMessage(context, customMessage?.message?:"", customMessage)
            }
        })
    }


    private fun processCustomMessage(context: Context?, message: String, customMessage: CustomMessage?) {
        // Without a context no broadcast, toast or notification can be made, so the message is
        // dropped.
        if (context == null) return
        when (message) {
            "Video Call" -> {

            }
            "modify"->{   //工单刷新
                val intent = Intent(BaseActivity.NOTICE_FILTER)
                intent.putExtra("workId","刷新任务")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            "submit"->{
              // Vibrates and posts the system notification first, then sends the same refresh
              // broadcast as the modify case.
              ParsePushUtil.getDefalutIntent(context, "您有一条新的服务工单，请查看任务列表")
                //通知修改任务列表
                val intent = Intent(BaseActivity.NOTICE_FILTER)
                intent.putExtra("workId","刷新任务")
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            "login_channel_change"->{
                // When the stored IS_LOG flag is set, the broadcast carries a signed-in-elsewhere
                // notice; otherwise workId is sent as null.
                val   islog=SPUtil.getBoolean(DefaultConfig.IS_LOG)
                var ds:String ?=null
                if(islog) {
                    ds="当前账号已在其他设备登录"
                }
               val  intent = Intent(BaseActivity.NOTICE_FILTER)
                intent.putExtra("workId", ds)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            }
            else ->{
                // Any text not matched above is shown as a toast exactly as received.
                ToastUtils.show(message)
            }
        }

    }
    fun getDefalutIntent(mContext: Context,content: String) {
        // Vibrates for 2000 ms at once, apart from the default vibration the notification itself
        // requests below.
        val vibrator=mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(2000)
        //定义一个PendingIntent 点击Notification后启动一个Activity
        val pendingIntent = PendingIntent.getActivity(mContext, 1, Intent(mContext, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        // Tapping opens MainActivity through request code 1 with FLAG_UPDATE_CURRENT, so repeated
        // calls reuse and update one PendingIntent.
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(mContext)
        builder.setContentTitle("通知")
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setTicker("测试通知来啦")
                //设置Notification出现的时间
                .setWhen(System.currentTimeMillis())
                //设置优先级 MAX\HIGH 的通过震动或声音 让用户知道 其他的不会
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launch)

        // The fixed id 1000 used when posting means each new notification replaces the previous
        // one instead of stacking.
        val notification = builder.build()
        // Plain assignment replaces any flags the builder set, leaving only FLAG_SHOW_LIGHTS. The
        // LED then blinks blue, 300 ms on and 300 ms off.
        notification.flags = Notification.FLAG_SHOW_LIGHTS
        notification.ledARGB = Color.BLUE
        notification.ledOnMS = 300
        notification.ledOffMS = 300

        //通知消息ID,同一则通知的ID是相同,修改或者删除都需要使用到该Id。例如修改更新，更新之前的图标和通知内容
        val notificationId = 1000
        //发送该Notification
        notificationManager.notify(notificationId, notification)
    }


}
