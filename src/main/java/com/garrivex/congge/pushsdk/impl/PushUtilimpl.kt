/*
 * Lists the operations PushSdkManager forwards to a push backend: reading the registration id,
 * setting and deleting an alias keyed by a sequence number, registering a listener, starting the
 * service and toggling debug.
 */
package com.garrivex.congge.pushsdk.impl

import android.app.Application
import android.content.Context

import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

interface PushUtilimpl {

    /**
     *  获取推送id
     */
    fun getPushRegisterId(context: Context): String

    /**
     *  设置推送消息监听
     */
    fun setJPushMessageListener(recevied: OnJPushMessageRecevied)

    /**
     * 初始化Push服务
     */
    fun init(application: Application)

    /**
     * 设置调试模式
     */
    fun setDebug(debug: Boolean)

    /**
     * 设置别名
     */
    fun setAlias(context: Context, sequence: Int, alias: String)

    /**
     * 删除别名
     */
    fun deleteAlias(context: Context, sequence: Int)


}
