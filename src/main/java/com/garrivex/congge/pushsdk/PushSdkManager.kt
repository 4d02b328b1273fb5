/*
 * Holds one process-wide instance that forwards each push call (registration id, alias set and
 * delete, listener, init, debug) to a single PushUtilimpl, built as a JPushUtilImpl when the
 * instance is created. MyJPushMessageReceiver reaches the same instance through form() and
 * getPushUtilImpl() to find the listener the app registered.
 */
package com.garrivex.congge.pushsdk

import android.app.Application
import android.content.Context

import com.garrivex.congge.pushsdk.impl.PushUtilimpl
import com.garrivex.congge.pushsdk.jpush.JPushUtilImpl
import com.garrivex.congge.pushsdk.jpush.listener.OnJPushMessageRecevied

/**
 * 推送统一接口
 */
class PushSdkManager{
    companion object {
        private val instance:PushSdkManager by lazy { PushSdkManager() }
        /**
         * The context argument is never used; every call returns the same lazily created instance.
         */
        fun form(context: Context?=null):PushSdkManager{
            return instance
        }
    }

    private val utilimpl:PushUtilimpl

    init {
         utilimpl = JPushUtilImpl()
    }



    /**
     *  获取推送id
     */
    fun getPushRegisterId(context: Context):String{

        return utilimpl.getPushRegisterId(context)

    }

    /**
     * 删除别名
     */
    fun deleteAlias(context: Context, sequence:Int){
        utilimpl.deleteAlias(context,sequence)
    }

    /**
     * 设置别名
     */
    fun setAlias(context: Context, sequence:Int, alias:String){
        utilimpl.setAlias(context , sequence , alias)
    }

    /**
     * 设置极光推送监听
     */
    fun setJPushMessageListener(recevied: OnJPushMessageRecevied){
        utilimpl.setJPushMessageListener(recevied)
    }

    /**
     * 初始化推送相关
     */
    fun init(application: Application){
        utilimpl.init(application)
    }

    /**
     * 设置调试
     */
    fun setDebug(debug:Boolean){
        utilimpl.setDebug(debug)
    }

    /**
     * Exposes the delegate so the receiver can read the listener field, which exists on
     * JPushUtilImpl but not on the interface.
     */
    fun getPushUtilImpl():PushUtilimpl{
        return utilimpl
    }



}
