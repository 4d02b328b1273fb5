/*
 * Implements LoginService by opening one of three login-module screens from the given context with
 * an explicit Intent. The methods keep no state and pass no extras.
 */
package com.garrivex.fuwuyun.fuwuyun_login.service

import android.content.Context
import android.content.Intent
import com.garrivex.fuwuyun.fuwuyun_login.ui.ChangePhoneActivity
import com.garrivex.fuwuyun.fuwuyun_login.ui.EditPassWordActivity
import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity
import com.garrivex.fuwyun.commonbase.router.service.LoginService

class LoginServiceImpl : LoginService {
    /**
     * Opens the login screen.
     */
    override fun startLoginActivity(context: Context) {
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    /**
     * Opens the password-editing screen.
     */
    override fun startEditPwActivity(context: Context) {
        context.startActivity(Intent(context, EditPassWordActivity::class.java))
    }

    /**
     * Opens the screen that changes the bound phone number.
     */
    override fun startChangePhoneActivity(context: Context) {
        context.startActivity(Intent(context, ChangePhoneActivity::class.java))

    }
}
