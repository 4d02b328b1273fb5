/*
 * Screen for changing the user's bound mobile. It shows the current number and requests an SMS
 * code for the new one, with a 60-second countdown on the send button. It validates both fields,
 * then submits them through LoginApiClient.editMobile. On success it writes the new number into
 * the cached User and closes. The cooldown flag is shared with downTimer, which sets it on each
 * tick and clears it on finish. checkParams must run before submitting, because it fills mobile
 * and checkCode.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui

import android.os.Bundle
import android.os.CountDownTimer
import com.garrivex.fuwuyun.fuwuyun_login.R
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient
import com.garrivex.fuwyun.commonbase.bean.User
import com.garrivex.fuwyun.commonbase.constant.Constants
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import com.garrivex.fuwyun.commonbase.utils.FormatVerify
import com.garrivex.fuwyun.commonbase.utils.SPUtil
import com.garrivex.fuwyun.commonbase.utils.ToastUtils
import android.view.View
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_login.widget.RegisterEditLayout
import retrofit2.Call

/**
 * Description:手机绑定
 */

class ChangePhoneActivity : NewUIBaseActivity() {

    /**
     * Cooldown flag; while it is true, getRegisterCode ignores taps.
     */
    var QR_SEND_CHANGE_SATUTS = false //codeSendStatus

    /**
     * Written by checkParams and read by the success callback, so the saved number is the one
     * validated at submit time.
     */
    var mobile = ""
    var checkCode = ""

    /**
     * Read through SPUtil on first access and then kept for the activity's lifetime.
     */
    val tenantsId by lazy { SPUtil.getString(Constants.TENANTS_ID) }
    /**
     * The view lookups are lazy, so they only work once the layout is in place; onCreate touches
     * them only after super.onCreate.
     */
    private val change_phone_current by lazy { findViewById<TextView>(R.id.change_phone_current) }
    private val change_code_btn by lazy { findViewById<TextView>(R.id.change_code_btn) }
    private val change_btn_commit by lazy { findViewById<View>(R.id.change_btn_commit) }
    private val change_edit_phone by lazy { findViewById<RegisterEditLayout>(R.id.change_edit_phone) }
    private val register_edit_code by lazy { findViewById<RegisterEditLayout>(R.id.register_edit_code) }

    override fun getContentViewLayout() = R.layout.activity_change_phone

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // parseWaiterPhone never returns null, so this block always runs, and it shows empty text
        // when no number is known.
        parseWaiterPhone()?.let {
            change_phone_current.text = it
        }

        change_code_btn.setOnClickListener { getRegisterCode() }

        change_btn_commit.setOnClickListener {
            // A non-null message from checkParams is shown and nothing is sent; otherwise the
            // values it just captured are submitted.
            checkParams()?.let {
                ToastUtils.show(it)
            } ?: LoginApiClient.editMobile(mobile, tenantsId, checkCode,
                    object : DialogApiCallback<String>() {
                        override fun onSuccesses(call: Call<ApiResponse<String>>, response: ApiResponse<String>?) {
                            // When the response carries no message, the user is not updated and
                            // the screen stays open.
                            response?.message?.let {
                                ToastUtils.show(it)
                                //更新用户手机
                                val cur = User.currentUser!!
                                cur.mobile = mobile
                                User.update(cur)
                                //修改成功/sp中保存用户信息
                                finish()
                            }
                        }

                        override fun onError(call: Call<ApiResponse<String>>, ae: ApiException?) {
                            ToastUtils.show(ae?.message ?: "")
                        }

                    })
        }


    }

    /**
     * 获取当前用户手机号
     */
    fun parseWaiterPhone(): String {
        // Falls back to an empty string when there is no current user or no mobile.
        return User.currentUser?.mobile ?: ""
    }


    /**
     * 获取短信验证码
     */
    private fun getRegisterCode() {
        if (!QR_SEND_CHANGE_SATUTS) {
            val cell = change_edit_phone.text
            if (!FormatVerify.isMobileNO(cell)) {
                ToastUtils.show("请输入正确的手机号！")
                return
            }
            LoginApiClient.getCheckCode(cell, object : DialogApiCallback<String>() {
                override fun onStart() {
                    // The countdown starts when the request starts, before any result, so the
                    // cooldown applies even if sending fails.
                    super.onStart()
                    downTimer.start()
                }

                override fun onSuccesses(call: Call<ApiResponse<String>>, response: ApiResponse<String>?) {
                    response?.let { ToastUtils.show(it.message) }
                }

                override fun onError(call: Call<ApiResponse<String>>, ae: ApiException?) {
                    ToastUtils.show(ae?.message ?: "")
                }
            })
        }
    }

    /**
     *  检查参数
     */
    fun checkParams(): String? {
        // The fields are assigned even when validation then fails.
        mobile = change_edit_phone.text
        if (!FormatVerify.isMobileNO(mobile)) {
            return "请输入正确的手机号!"
        }
        checkCode = register_edit_code.text
        // Only the length is checked, so any code of four or more characters passes.
        if (checkCode.length < 4) {
            return "请输入6位数字的验证码!"
        }

        return null
    }

    /**
     *  创建计时器
     */
    private val downTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(p0: Long) {
            QR_SEND_CHANGE_SATUTS = true
            // Integer division truncates, so p0 = 58999 shows "58s".
            change_code_btn.text = StringBuilder().append(p0 / 1000).append("s").toString()

        }

        override fun onFinish() {
            // Clears the flag so the next tap can request a new code.
            QR_SEND_CHANGE_SATUTS = false
            change_code_btn.text = "重新发送"
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no later tick writes to this activity's views.
        downTimer.cancel()
        super.onDestroy()
    }


}
