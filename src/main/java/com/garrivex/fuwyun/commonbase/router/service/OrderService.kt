/*
 * Declares order-module entry points reached through RouterManager.
 */
package com.garrivex.fuwyun.commonbase.router.service

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.garrivex.fuwyun.commonbase.ui.BaseActivity

/**
 * 统一分发各模块连页面入口类
 */
interface OrderService {

    /**
     * Embeds the order Fragment in activity; bundle may be omitted and the result may be null.
     */
    fun goOrderFragment( activity: FragmentActivity, content: Int, bundle: Bundle? = null ): Fragment?

    /**
     * 去扫一扫
     */
    fun  startForResultCapture(activity: BaseActivity, parmas: Any? = null, requestCode: Int = -1 )

}
