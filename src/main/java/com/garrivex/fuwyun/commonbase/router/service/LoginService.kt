/*
 * Declares login-module entry points; each method takes a Context and opens a screen.
 */
package com.garrivex.fuwyun.commonbase.router.service

import android.content.Context

/**
 * 统一分发各模块连页面入口类
 */
interface LoginService {
    fun startLoginActivity(context: Context)//跳转登录页
    fun startEditPwActivity(context: Context)//打开新页面-修改密码
    fun startChangePhoneActivity(context: Context)//打开新页面-修改手机号
}
