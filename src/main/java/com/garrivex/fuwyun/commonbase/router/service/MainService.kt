/*
 * Declares main-module entry points reached through RouterManager: opening the main and detail
 * screens, handing over scan results, registering a push alias, reading the push registration id
 * and starting the version-update service.
 */
package com.garrivex.fuwyun.commonbase.router.service

import android.content.Context
import android.content.Intent
import com.garrivex.fuwyun.commonbase.bean.WorkDetialBean
import com.garrivex.fuwyun.commonbase.bean.WorkDtBean
import com.garrivex.fuwyun.commonbase.ui.BaseFragment

/**
 * 统一分发各模块连页面入口类
 */
interface MainService {

    fun startActivityMain(context: Context)//登录跳转
    fun startActivityMain(context: Context, intent: Intent)//外链跳转

    fun startActivityDetail(context:Context, workDetail : WorkDetialBean)
    /**
     * Unlike its neighbours, this takes a BaseFragment as its host.
     */
    fun startActivityDoUndo(context: BaseFragment, doUndo:String)

    fun onScanWorkOrderResult(context: Context, result: WorkDtBean)

    fun registerPushAlias(context: Context, alias : String? )

    fun getPushRegisterId( context:Context ) : String

    fun startAppVersionSerVice(context:Context)//开启更新版本service

}
