/*
 * Collects feedback text, optional contact info and a picked image, then submits them through
 * MineApiClient. A submit tap shows the wait dialog and converts the picked image to a string on
 * an io thread. It then checks the text length on the main thread and sends the request, whose
 * callback either closes the screen or reports the error. The activity watches its own text box to
 * refresh a character counter, and forwards activity results to the image picker.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_personal.R
import com.garrivex.fuwuyun.fuwuyun_personal.net.MineApiClient
import com.garrivex.fuwyun.commonbase.constant.Constants
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity
import com.garrivex.fuwyun.commonbase.utils.SPUtil
import com.garrivex.fuwyun.commonbase.utils.ToastUtils
import com.garrivex.fuwyun.commonbase.widget.holder.ImagePickerHolder
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Call

class FeedbackActivity : NewUIBaseActivity(), TextWatcher {

    /**
     * Both values are read from SPUtil on first use, which happens at submit time.
     */
    val userId: String by lazy { SPUtil.getString(Constants.USER_ID) }
    val tenantsId: String by lazy { SPUtil.getString(Constants.TENANTS_ID) }
    /**
     * Written by the filter step and read by the subscribe step that follows it.
     */
    var feedback: String = ""

    override fun getContentViewLayout() = R.layout.activity_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImagePickerHolder>(R.id.feedback_holder_imgpicker).setTag(true)

        findViewById<EditText>(R.id.input_feedbackedit).addTextChangedListener(this)

        findViewById<Button>(R.id.feedback_submit_btn).setOnClickListener {
            showWaitDialog()
            // If reading the picker throws, the error lambda below handles it.
            Maybe.create<String> { emitter ->
                val feedBackPicker: ImagePickerHolder = findViewById(R.id.feedback_holder_imgpicker)
                emitter.onSuccess(feedBackPicker.selectIcon2String)
            }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .filter {
                        feedback = findViewById<EditText>(R.id.input_feedbackedit).text.toString().trim()
                        // The check uses the trimmed text, so "  too short " (9 chars) is
                        // rejected. The filter drops the value and the Maybe completes with no
                        // success or error callback, so the dialog must be hidden here.
                        if (feedback.isEmpty() || feedback.length < 10) {
                            ToastUtils.show("请填写10字以上的问题描述!")
                            hideWaitDialog()
                            return@filter false
                        }
                        return@filter true
                    }
                    .subscribe({
                        val contactInfo = findViewById<EditText>(R.id.feedback_contact_information).text.toString()
                        // On success, the server message is shown, or a default if it is absent,
                        // and the screen closes. On error, the screen stays open so the user can
                        // retry.
                        MineApiClient.submitFeedBack(tenantsId, userId, feedback, contactInfo, it, "", object : DialogApiCallback<String>() {
                            override fun onSuccesses(call: Call<ApiResponse<String>>?, response: ApiResponse<String>?) {
                                ToastUtils.show(response?.message ?: "反馈成功！")
                                finish()
                            }

                            override fun onError(call: Call<ApiResponse<String>>?, ae: ApiException?) {
                                ToastUtils.show(ae?.message ?: "反馈失败！")
                            }
                        })
                    }, {
                        // Reached only for failures before the request, such as the image
                        // conversion throwing.
                        hideWaitDialog()
                        ToastUtils.show("反馈失败！")
                    })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Lets the picker receive the image chosen in the activity it launched.
        findViewById<ImagePickerHolder>(R.id.feedback_holder_imgpicker).onActivityResult(requestCode, resultCode, data)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Counts the untrimmed length, e.g. 37 typed chars shows "37/200", with the count in pink
        // and the limit in grey. The 200 is only displayed here.
        findViewById<TextView>(R.id.feedback_num).text = Html.fromHtml("<font color=\"#f55096\">${findViewById<EditText>(R.id.input_feedbackedit).length()}</font><font color=\"#808080\">/200</font>")
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(null)
    }
}
