/*
 * Registration screen that collects a name, phone number, ID number, verification code, password
 * and confirmation, a tenant chosen on a separate picker screen, and a privacy-policy checkbox,
 * then sends them with LoginApiClient.waiterRegister. onCreate wires every click handler once. The
 * submit handler calls checkParams, which copies the fields into the activity's properties, and
 * then sends those properties, so validation always runs just before each submit. A 60-second
 * CountDownTimer, started when a code request begins, sets QR_SEND_SATUTS, and that flag blocks
 * further code requests until the timer finishes. The tenant id is filled only in
 * onActivityResult.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent
import com.garrivex.fuwuyun.fuwuyun_login.R
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient
import com.garrivex.fuwuyun.fuwuyun_login.widget.RegisterEditLayout
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import com.garrivex.fuwyun.commonbase.router.RouterManager
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import com.garrivex.fuwyun.commonbase.utils.FormatVerify
import com.garrivex.fuwyun.commonbase.utils.ToastUtils
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar
import retrofit2.Call

class RegisterActivity :NewUIBaseActivity() {



    companion object {
        /**
         * Serves as the request code for the tenant picker and also as the result code the picker
         * must return for its selection to be accepted.
         */
        const val TENANTS_ID_SELECT = 10008
    }

    override fun getContentViewLayout(): Int = R.layout.login_activity_register

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<FixSystemToolbar>(R.id.register_toolbar).setLeftOnClickListener {
            hideKeyboard(it)
            finish()
        }
        selectTenants()
        getRegisterCode()
        privacyPolicy()
        submitRegisterInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick and onFinish from updating the button after the activity is
        // destroyed.
        downTimer.cancel()
    }

    private fun submitRegisterInfo() {
        findViewById<Button>(R.id.register_btn_commit).setOnClickListener {
            // checkParams returns the message of the first rule that fails, or null when every
            // rule passes. A message is shown as a toast and the request is not sent.
            checkParams()?.let {
                ToastUtils.show(it)
                return@setOnClickListener
            }
            // These properties were filled by the checkParams call just above.
            LoginApiClient.waiterRegister(tenantsId,name,mobile,identifyNo,password,checkCode,WaiterRegisterCallback())
        }
    }

    private fun getRegisterCode() {
        findViewById<Button>(R.id.register_code_btn).setOnClickListener {

            // This flag is true while the countdown ticks, so taps during the 60 seconds are
            // ignored.
            if (QR_SEND_SATUTS) return@setOnClickListener

            val phone = findViewById<RegisterEditLayout>(R.id.register_edit_phone).getText()
            if (!FormatVerify.isMobileNO(phone)) {
                ToastUtils.show("请输入正确的手机号！")
                return@setOnClickListener
            }
            LoginApiClient.getCheckCode(phone, object : DialogApiCallback<String>() {
                override fun onSuccesses(call: Call<ApiResponse<String>>, response: ApiResponse<String>?) {
                    response?.run {
                        ToastUtils.show(response.message)
                    }
                }

                override fun onError(call: Call<ApiResponse<String>>, ae: ApiException?) {
                    ToastUtils.show(ae?.message?:"")
                }

                // The timer starts when the request starts, not when it succeeds, so a failed
                // request still locks the button for the full countdown.
                override fun onStart() {
                    super.onStart()
                    downTimer.start()

                }
            })

        }
    }

    private fun selectTenants() {
        val tenantsClick = View.OnClickListener {
            startActivityForResult(TenantsActivity::class.java, "", TENANTS_ID_SELECT)
        }
        // The inner EditText and the surrounding layout share one listener, so a tap anywhere on
        // the tenant row opens the picker.
        findViewById<RegisterEditLayout>(R.id.register_edit_tenants).getView<EditText>(R.id.edit_register).setOnClickListener(tenantsClick)
        findViewById<RegisterEditLayout>(R.id.register_edit_tenants).setOnClickListener(tenantsClick)
    }


    private fun privacyPolicy() {
        // The checkbox starts ticked.
        setPrivacyPolicySelect(true)
        findViewById<ImageView>(R.id.iv_privacy_policy).setOnClickListener {
            // The checkbox state lives in isSelected, which checkParams reads. The icon only
            // mirrors that state.
            val select = !findViewById<ImageView>(R.id.iv_privacy_policy).isSelected
            setPrivacyPolicySelect(select)
        }
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            RouterManager.personalService.startPrivacyPolicyActivity(this)
        }
    }

    private fun setPrivacyPolicySelect(isSelect: Boolean) {
        findViewById<ImageView>(R.id.iv_privacy_policy).setImageResource(if (isSelect) R.mipmap.login_register_tenants_item_select_icon
        else R.drawable.login_register_tenants_item_unselect_icon)
        findViewById<ImageView>(R.id.iv_privacy_policy).isSelected = isSelect
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TENANTS_ID_SELECT -> if (resultCode == TENANTS_ID_SELECT) {
                // Only the picker's result TENANTS_ID_SELECT carries a tenant; backing out keeps the
                // one chosen before.
                tenantsId = data?.getStringExtra("id") ?: ""
                findViewById<RegisterEditLayout>(R.id.register_edit_tenants).setText(data?.getStringExtra("name") ?: "")
            }
        }
    }

    /**
     * Set on each tick of downTimer and cleared in onFinish. It is read only by the code-button
     * handler.
     */
    var QR_SEND_SATUTS = false
    /**
     * Stays empty until a tenant is picked, and checkParams rejects an empty id.
     */
    var tenantsId = ""
    var name = ""
    var mobile = ""
    var identifyNo = ""
    var password = ""
    var passwordCommit = ""
    var checkCode = ""
    /**
     * Runs 60,000 ms with 1,000 ms ticks. For example, 45,300 ms left shows "45s" because integer
     * division truncates.
     */
    private val downTimer = object : CountDownTimer(60 * 1000, 1000) {


        override fun onFinish() {
            QR_SEND_SATUTS = false
            findViewById<Button>(R.id.register_code_btn).text = "重新发送"
        }

        override fun onTick(millisUntilFinished: Long) {
            QR_SEND_SATUTS = true
            findViewById<Button>(R.id.register_code_btn).text = "${millisUntilFinished / 1000}s"

        }

    }


    /**
     * 注册信息校验
     */
    fun checkParams():String?{

        // Each field is read, stored and checked in turn. The first failure returns at once, so
        // the properties of later fields keep their previous values.
        name = findViewById<RegisterEditLayout>(R.id.register_edit_name).getText()
        // Accepts names of 2 to 5 characters inclusive. A 2-character name passes and a
        // 6-character name fails.
        if (!(name.length >= 2 && name.length <= 5)) {
            return "请输入2-5个字符的姓名!"
        }
        mobile = findViewById<RegisterEditLayout>(R.id.register_edit_phone).getText()
        if (!FormatVerify.isMobileNO(mobile)) {
            return "请输入正确的手机号!"
        }
        identifyNo = findViewById<RegisterEditLayout>(R.id.register_edit_id).getText()
        // Only the length is checked: exactly 15 or 18 characters passes, whatever the characters
        // are.
        if (!(identifyNo.length == 15 || identifyNo.length == 18)) {
            return "请输入正确的身份证号!"
        }
        checkCode = findViewById<RegisterEditLayout>(R.id.register_edit_code).getText()
        // Codes shorter than 4 characters are rejected, so a 4-character code passes.
        if (checkCode.length < 4) {
            return "请输入6位数字的验证码!"
        }
        password = findViewById<RegisterEditLayout>(R.id.register_edit_pwd).getText()
        if (!(password.length >= 6 && password.length <= 12)) {
            return "请输入6-12位的密码!"
        }
        passwordCommit = findViewById<RegisterEditLayout>(R.id.register_edit_pwd_commit).getText()
        if (!(passwordCommit.length >= 6 && passwordCommit.length <= 12)) {
            return "请输入6-12位的确认密码!"
        }
        // Both passwords have already passed the 6 to 12 length rule, so this check catches only
        // differing text.
        if (password != passwordCommit) {
            return "密码与确认密码不相同!"
        }
        // The tenant and privacy checks run after the field checks, so field errors are reported
        // first.
        if (TextUtils.isEmpty(tenantsId)) {
            return "请先选择租户!"
        }
        if (!findViewById<ImageView>(R.id.iv_privacy_policy).isSelected) {
            return "请先阅读并勾选隐私政策!"
        }
        return null
    }

    /**
     * On success it shows the server message and closes the screen. On error it only shows a
     * toast, leaving the form filled so the user can submit again.
     */
    private inner class WaiterRegisterCallback : DialogApiCallback<String>() {
        override fun onSuccesses(call: Call<ApiResponse<String>>, response: ApiResponse<String>?) {
            // A null response does nothing, so the screen stays open.
            response?.run {
                ToastUtils.show(response.message)
                finish()
            }
        }

        override fun onError(call: Call<ApiResponse<String>>, ae: ApiException?) {
            ToastUtils.show(ae?.message?:"")
        }

    }
}
