/*
 * Callback contract the app implements to receive the JPush events that MyJPushMessageReceiver
 * forwards. Every parameter is nullable because the receiver passes its own arguments straight
 * through.
 */
package com.garrivex.congge.pushsdk.jpush.listener

import android.content.Context

import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

interface OnJPushMessageRecevied {
    fun onPushMessageRecevied(context: Context?, notificationMessage: NotificationMessage?)
    fun onPushMessageOpen(context: Context?, notificationMessage: NotificationMessage?)
    fun onCustomerMessageRecevied( context: Context?,  customMessage:CustomMessage?)
    fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?)
}
