/*
 * Declares personal-module entry points reached through RouterManager: embedding the mine Fragment
 * and opening the privacy policy screen.
 */
package com.garrivex.fuwyun.commonbase.router.service

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * 统一分发各模块连页面入口类
 */
interface PersonalService {

    fun goMineFragment( activity: FragmentActivity, content: Int, bundle: Bundle? = null ): Fragment?

    fun startPrivacyPolicyActivity(activity: Context)//隐私协议页


}
