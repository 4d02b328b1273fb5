/*
 * Carries out the push operations by calling the static JPushInterface API directly, except for
 * the listener, which is only stored in the public recevied field. MyJPushMessageReceiver reads
 * that field through PushSdkManager each time a broadcast arrives, so a listener set before an
 * event fires receives it.
 */
package com.garrivex.congge.pushsdk.jpush

import android.app.Application
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.garrivex.congge.pushsdk.impl.PushUtilimpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

class JPushUtilImpl:PushUtilimpl{
     /**
      * Stays null until setJPushMessageListener runs, and a later call replaces the earlier
      * listener.
      */
     var recevied:OnJPushMessageRecevied? = null

    override fun getPushRegisterId(context: Context):String{
        return JPushInterface.getRegistrationID(context)
    }
    //设置监听接口
    override fun setJPushMessageListener(recevied: OnJPushMessageRecevied){

           this.recevied  = recevied

    }


    override fun init(application: Application) {
        JPushInterface.init(application)
    }

    override fun setDebug(debug: Boolean) {
        JPushInterface.setDebugMode(debug)
    }

    /**
     * JPush hands the same sequence back in the JPushMessage given to onAliasOperatorResult, so
     * callers can match a result to its request.
     */
    override fun setAlias(context: Context, sequence: Int, alias: String) {
        JPushInterface.setAlias(context, sequence, alias)
    }

    override fun deleteAlias(context: Context, sequence: Int) {
        JPushInterface.deleteAlias(context, sequence)
    }
}
