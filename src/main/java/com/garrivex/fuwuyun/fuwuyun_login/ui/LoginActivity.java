/*
 * Sign-in screen. The login button checks the username, the password and the privacy checkbox,
 * then sends LoginApiClient.UserLogin with the push registration id. Success comes back on the bus
 * as a map whose "code" is USER_LOGIN. Its PersonalBean is saved as the current user, and
 * enterMain then asks findWaiterById for that user's employee record; on success it saves the
 * record, registers the push alias, opens the main screen and finishes. Other taps open password
 * recovery, registration, the privacy policy or a scanner whose result fills the username.
 * CustomAdapt sizes the layout against a 667 dp height.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiClient;
import com.garrivex.fuwuyun.fuwuyun_login.net.LoginApiCode;
import com.garrivex.fuwuyun.fuwuyun_login.net.api.LoginApiService;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.api.exception.ApiException;
import com.garrivex.fuwyun.commonbase.net.api.response.ApiResponse;
import com.garrivex.fuwyun.commonbase.net.model.MyError;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.utils.UpgradeUtils;

import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class LoginActivity extends NewUIBaseActivity implements View.OnClickListener,CustomAdapt {

    private EditText loginUserName;
    private EditText loginPwd;
    private Button loginBtn;
    private TextView findPwd;
    private TextView registerBtn;

    private ImageView privacyPolicyIv;
    private TextView privacyPolicyTv;

    // 扫一扫请求码
    private static final int CAPTURE_REQUSET = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.login_activity_login;
    }

    private void initView() {

        loginUserName = (EditText) getViewById(R.id.login_username);
        loginPwd = (EditText) getViewById(R.id.login_password);
        loginBtn = (Button) getViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        findPwd = (TextView) getViewById(R.id.find_pwd);
        findPwd.setOnClickListener(this);
        registerBtn = (TextView) getViewById(R.id.btn_register);
        registerBtn.setOnClickListener(this);
        getViewById(R.id.login_img_scan).setOnClickListener(this);
        privacyPolicyIv = (ImageView) getViewById(R.id.iv_privacy_policy);
        // Starts with the checkbox ticked. It must run after privacyPolicyIv is assigned, because
        // setPrivacyPolicySelect uses that field.
        setPrivacyPolicySelect(true);
        privacyPolicyTv = (TextView) getViewById(R.id.tv_privacy_policy);
        privacyPolicyIv.setOnClickListener(this);
        privacyPolicyTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.login_btn) {
            hideKeyboard(v);
            String userName = loginUserName.getText().toString();
            String pwd = loginPwd.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.show("请输入用户名");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.show(R.string.password_hint);
            } else if(!privacyPolicyIv.isSelected()) {
                ToastUtils.show("请先阅读并勾选隐私政策！");
            } else {
                requestLogin(userName, pwd);
            }
        } else if (viewId == R.id.find_pwd) {
            startActivity(FindPwdActivity.class);
        } else if (viewId == R.id.login_img_scan) {
            // The result comes back through onActivityResult with CAPTURE_REQUSET.
            RouterManager.getOrderService().startForResultCapture(this,2,CAPTURE_REQUSET);
        } else if (viewId == R.id.btn_register) {
            startActivity(RegisterActivity.class);
        } else if (viewId == R.id.iv_privacy_policy) {
            setPrivacyPolicySelect(!privacyPolicyIv.isSelected());
        } else if (viewId == R.id.tv_privacy_policy) {
            RouterManager.getPersonalService().startPrivacyPolicyActivity(this);
        }
    }

    private void setPrivacyPolicySelect(boolean isSelect) {
        // Changes the icon and the selected flag together, so what the user sees and what onClick
        // checks always agree.
        privacyPolicyIv.setImageResource(isSelect?R.mipmap.login_register_tenants_item_select_icon:R.drawable.login_register_tenants_item_unselect_icon);
        privacyPolicyIv.setSelected(isSelect);
    }

    /**
     * 请求登录
     */
    public void requestLogin(String userName, String pwd) {
        // The push registration id from the main service is sent with the credentials.
        LoginApiClient.UserLogin(userName, pwd, RouterManager.getMainService().getPushRegisterId(LoginActivity.this));
    }

    @Subscribe
    public void onEvent(Map<String,Object> map){
        int requestCode = (int) map.get("code");
        switch (requestCode){
            case LoginApiCode.USER_LOGIN:
                // The "data" entry must be a PersonalBean; its getObject value becomes the current
                // user.
                PersonalBean obj = (PersonalBean) map.get("data");
                // This must happen before enterMain, which reads the id and tenant id from
                // User.getCurrentUser().
                User.saveCurrentUser(obj.getObject());
                enterMain();
                break;
            default:
                break;
        }
    }

    private void enterMain(){
        ApiCallback<PersonalBean.Employee> callback = new ApiCallback<PersonalBean.Employee>() {
            @Override
            public void onSuccesses(Call<ApiResponse<PersonalBean.Employee>> call, ApiResponse<PersonalBean.Employee> response) {
                ToastUtils.show(response.getMessage());

                // Replaces the current user with the employee record from this second response.
                User.saveCurrentUser(response.getObject());
                // The push alias is the employee id from this response.
                RouterManager.getMainService().registerPushAlias(LoginActivity.this,response.getObject().getId());
                RouterManager.getMainService().startActivityMain(LoginActivity.this);
                // Finishes the activity so Back from the main screen does not return to login.
                finish();
            }

            @Override
            public void onError(Call<ApiResponse<PersonalBean.Employee>> call, ApiException e) {
                // Only a toast is shown on failure, and the user saved from the first response
                // stays saved.
                ToastUtils.show(e.getMessage());
            }
        };

        // The request is built from the user saved just before, so it depends on that save having
        // run.
        Api.createService(LoginApiService.class).findWaiterById(User.getCurrentUser().getId(),User.getCurrentUser().getTenantsId()).enqueue(callback);
    }

    /**
     * 错误回调
     */
    @Subscribe
    public void onEvent(MyError error) {
        int code = error.getRequestCode();

        // Only login errors are handled here; MyError events with other request codes are ignored.
        if (code == LoginApiCode.USER_LOGIN) {
            Log.e("personalBean",error.getMessage());
            Toast.makeText(LoginActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQUSET && resultCode == RESULT_OK) {
            String scanCode = data.getStringExtra("resuleCode");
            if (loginUserName != null) {
                loginUserName.setText(scanCode);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upgrade download is cancelled only when the activity is destroyed while
        // User.isLogin() is false.
        if(!User.isLogin()){
            UpgradeUtils.cancelDownload();
        }
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AutoSize scales this screen so its full height
        // equals 667 dp.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
