/*
 * Lets a signed-in user change their password. The confirm button runs isEditEmpty, and only when
 * it returns null does getData read the stored ids and call LoginApiClient.editPassword. The
 * outcome arrives later on the event bus. A map whose "code" is LoginApiCode.EDITPASSWORD opens a
 * dialog leading to LoginActivity, and a MyError with that code is shown as a toast.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiCode;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.dialog.PersonDataDialog;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class EditPassWordActivity extends NewUIBaseActivity {

    private AppCompatEditText surePwdEdit;
    private AppCompatEditText newPwdEdit;
    private EditText oldPwdEdit;
    private String missionTrans;
    // 用户账号
    protected String userNo;
    /**
     * Tenant id sent with the change; getData reads it again from SPUtil on each submit.
     */
    protected String tenantsId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        oldPwdEdit = (EditText) findViewById(R.id.edit_old_edit);
        newPwdEdit = findViewById(R.id.edit_new_edit);
        surePwdEdit = findViewById(R.id.edit_sure_edit);

        // A non-null result from isEditEmpty is the message for the first failed rule, so it is
        // toasted and no request is sent.
        findViewById(R.id.edit_sure_change).setOnClickListener((v)->{
            String isEmpty = isEditEmpty();
            if (isEmpty == null) {
                getData();
            } else {
                ToastUtils.show(""+isEmpty);
            }
        });
    }


    @Override
    public int getContentViewLayout() {
        return R.layout.login_activity_edit_pass_word;
    }


    protected void getData() {
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        // The "" prefix makes a missing stored id go out as the text "null" rather than a null
        // reference.
        userNo = "" + SPUtil.getString(Constants.INSTANCE.getUSER_ID());
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());
        LoginApiClient.editPassword(userNo,tenantsId,oldPwdEdit.getText().toString(),newPwdEdit.getText().toString());
    }


    /**
     * Checks run in a fixed order and the first failure wins. For example, old "abc123" and new
     * "abc123" pass the length rule but fail the equality rule, so "新旧密码不可相同！" is returned before
     * the confirmation field is looked at.
     */
    public String isEditEmpty() {
        String oldPwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String surePwd = surePwdEdit.getText().toString();

        if(TextUtils.isEmpty(oldPwd)){
            return "请输入原始密码！";
        }

        // The accepted length is 6 to 12 inclusive, so 5 or 13 characters both fail.
        if(TextUtils.isEmpty(newPwd) || newPwd.length()<6 || newPwd.length()>12){
            return "请输入6-12位新密码！";
        }

        if(oldPwd.equals(newPwd)){
            return "新旧密码不可相同！";
        }

        if(TextUtils.isEmpty(surePwd) || !surePwd.equals(newPwd)){
            return "请输入正确的新密码！";
        }

        return null;
    }


    @Subscribe
    public void onEvent(Map<String, Object> map){
        // Every map posted to this subscriber must carry an Integer under "code", because unboxing
        // a missing value throws.
        int requestCode = (int) map.get("code");
        switch (requestCode){
            case LoginApiCode.EDITPASSWORD:
                // 密码修改成功，提示重新登录
                View view = getLayoutInflater().inflate(R.layout.login_edit_pwd_holder, null);
                PersonDataDialog.Builder builder = new PersonDataDialog.Builder(this);
                builder.setCustomView(view)
                      .setButton("重新登录", new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              startActivity(LoginActivity.class);
                          }
                      });

                // create() only builds the dialog; it is shown below.
                PersonDataDialog dialog = builder.create();
                // Dismissing the dialog in any way also opens LoginActivity, so closing it still
                // sends the user back to log in.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startActivity(LoginActivity.class);
                    }
                });

                // Makes the window background transparent so only the inflated custom view is
                // drawn.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                break;
            default:
                break;
        }
    }

    /**
     * 请求错误回调
     */
    @Subscribe
    public void onEvent(MyError error) {
        int code = error.getRequestCode();
        switch (code) {
            case LoginApiCode.EDITPASSWORD:
            // Errors whose message contains "网络请求失败" produce no toast here.
            if (!error.getMessage().contains("网络请求失败")) {
                ToastUtils.show(error.getMessage());
            }
                break;
            default:
                break;
        }

    }

}
