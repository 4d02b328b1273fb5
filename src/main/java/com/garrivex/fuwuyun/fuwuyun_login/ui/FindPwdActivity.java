/*
 * Recovers a forgotten password from a username and mobile number. The button validates both
 * fields, then commitPwdModify sends LoginApiClient.getPassword unless a request is already
 * outstanding. The isSend flag is set when a request is sent and cleared by either bus subscriber
 * once an event for LoginApiCode.GETPASSWORD arrives, whether it reports success or a MyError. A
 * scan result from onActivityResult is written into the username field.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiCode;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.FormatVerify;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class FindPwdActivity extends NewUIBaseActivity implements View.OnClickListener {

    private FixSystemToolbar toolbar;

    private EditText ukText;
    private EditText telText;
    private Button findBtn;

    /**
     * Request code that onActivityResult matches before it accepts a scan result.
     */
    private static final int CAPTURE_REQUSET = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonExt.getCreationActs().add(this);
        initViews();
    }


    @Override
    public int getContentViewLayout() {
        return R.layout.login_activity_findpwd;
    }

    public void initViews() {

        toolbar = (FixSystemToolbar) getViewById(R.id.toolbar_find_pwd);

        toolbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                hideKeyboard(v);
                finish();
            }
        });

        ukText = (EditText) getViewById(R.id.find_username);
        telText = (EditText) getViewById(R.id.find_verify_code);
        findBtn = (Button) getViewById(R.id.find_btn);
        findBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        String tel = telText.getText().toString(); // 电话号码
        // Computed for every click, but it is only used once the phone field is known to be
        // non-empty.
        boolean isMobile = FormatVerify.isMobileNO(tel);

        if (v.getId() == R.id.find_btn) {

            // The username is trimmed, so input of only spaces is rejected. The phone number is
            // not trimmed, so surrounding spaces reach isMobileNO as they are.
            if (TextUtils.isEmpty(ukText.getText().toString().trim())) {
                ToastUtils.show("请输入用户名");
            } else if (TextUtils.isEmpty(tel)) {
                ToastUtils.show(R.string.phone_hint);
            } else if (!isMobile) {
                ToastUtils.show(R.string.invalid_tel);
            } else {
                // Both values are read again untrimmed, so a username with outer spaces is sent
                // with them.
                commitPwdModify(telText.getText().toString(), ukText.getText().toString());
            }
        }
    }

    /**
     * Set once the request is sent and reset when it ends, so one request at a time.
     */
    private boolean isSend = false;

    @Subscribe
    public void onEvent(HashMap<String, Object> eventData) {

        int code = (int) eventData.get("code");

        // 找回密码请求成功
        if (code == LoginApiCode.GETPASSWORD) {
            // The parsed value is discarded; this line only throws if "code" is missing or
            // not numeric.
            Integer.parseInt(eventData.get("code").toString());
            // Clearing the flag allows the next commitPwdModify call to send a new request.
            isSend = false;
            ToastUtils.show("密码以短信形式发到您手机上，请稍后。");
        }

    }

    /**
     * 错误回调
     */
    @Subscribe
    public void onEvent(MyError error) {
        int code = error.getRequestCode();

        if (code == LoginApiCode.GETPASSWORD) {
            // A failure also clears the flag, so the user can retry at once.
            isSend = false;
            ToastUtils.show(error.getMessage());
        }

    }

    /**
     * 找回密码
     *
     * @param tel      电话号码
     * @param userName 用户名
     */
    public void commitPwdModify(String tel, String userName) {
        // 防止重复提交
        if (isSend != true) {
            // The flag is set before the request is sent, so a second tap during the call only
            // shows the waiting toast.
            isSend = true;
            // 请求找回密码
            LoginApiClient.getPassword(tel, userName);
        } else {
            ToastUtils.show("正在找回您的密码，请稍后。");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQUSET && resultCode == RESULT_OK) {
            // The extra key "resuleCode" must match the key the scanner writes. data must be
            // non-null whenever the result is RESULT_OK.
            String scanCode = data.getStringExtra("resuleCode");
            if (ukText != null) {
                ukText.setText(scanCode);
            }

        }
    }
}
