/*
 * Sends the login module's network requests by two routes. UserLogin, getPassword and editPassword
 * post a parameter map through the shared ApiRequest singleton, tagged with a LoginApiCode value
 * so the result can be matched to its request. The remaining methods build a LoginApiService with
 * Api.createService and enqueue the call on a caller-supplied ApiCallback. Each of those calls
 * callback.onStart() before enqueueing.
 */
package com.garrivex.fuwuyun.fuwuyun_login.net;

import com.garrivex.fuwuyun.fuwuyun_login.bean.TenantsListBean;
import com.garrivex.fuwuyun.fuwuyun_login.net.api.LoginApiService;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.net.api.Api;
import com.garrivex.fuwyun.commonbase.net.api.callback.ApiCallback;
import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginApiClient {
    /**
     * userName is sent under the key waiterUkey, and channel is always the fixed string "1".
     */
    public static void UserLogin(String userName, String upwd,String regId) {

        Map<String, Object> params = new HashMap<>();
        params.put("password", upwd);
        params.put("waiterUkey", userName);
        params.put("registrationId",regId);
        params.put("channel", "1");
        // The response is parsed into PersonalBean and tagged with USER_LOGIN.
        ApiRequest.getInstance().postData(LoginUrlConstants.LOGIN_REQUEST, params, PersonalBean.class, LoginApiCode.USER_LOGIN, true);
    }


    public static void getPassword(String mobile, String waiterUkey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("waiterUkey", waiterUkey);
        // The response is parsed into the generic BaseModel, since no payload beyond the base
        // fields is read here.
        ApiRequest.getInstance().postData(LoginUrlConstants.GET_PASSWORD, params, BaseModel.class, LoginApiCode.GETPASSWORD, true);
    }

    public static void editPassword(String waiterId, String tenantsId, String old, String newPass) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("waiterId", waiterId);
        params.put("tenantsId", tenantsId);
        params.put("oldPass", old);
        params.put("newPass", newPass);
        // Uses postWithNoGson with no response class, unlike the two posts above.
        ApiRequest.getInstance().postWithNoGson(LoginUrlConstants.EDIT_PASSWORD, params, LoginApiCode.EDITPASSWORD, true);
    }



    /**
     * 获取租户列表
     */
    public static void getTenantsTree(ApiCallback<List<TenantsListBean>> callback){
        // onStart runs on the caller's thread before the request is queued, so the callback sees
        // the start before any result.
        callback.onStart();
        Api.createService(LoginApiService.class).getTenantsTree().enqueue(callback);

    }

    /**
     * 获取验证码
     * @param moble
     * @param callback
     */
    public static void getCheckCode(String moble, ApiCallback<String> callback){
        callback.onStart();
        // The second argument is a fixed string constant sent alongside the number on every call.
        Api.createService(LoginApiService.class).getCheckCode(moble,
                "fe75fd1473264e43be4a8a32eba98537").enqueue(callback);

    }

    /**
     * 修改手机号
     */
    public static void editMobile(String mobile,String tenantsId,String checkCode,ApiCallback<String> callback){
        callback.onStart();
        // Argument order differs from this method's parameters: the service takes mobile,
        // checkCode, then tenantsId.
        Api.createService(LoginApiService.class).editMobile(mobile,checkCode,tenantsId).enqueue(callback);

    }

    /**
     * 我要入驻接口
     * @param tenantsId
     * @param name
     * @param moble
     * @param identifyNo
     * @param password
     * @param checkCode
     * @param callback
     */
    public static void waiterRegister(String tenantsId,String name,String moble,String identifyNo,String password,String checkCode,   ApiCallback<String>
            callback){
        callback.onStart();
        // Values are typed String here, unlike the Object-valued maps above; the moble parameter
        // goes out under the key "mobile".
        HashMap<String, String> params = new HashMap<>();
        params.put("tenantsId", tenantsId);
        params.put("name", name);
        params.put("mobile", moble);
        params.put("identifyNo", identifyNo);
        params.put("password", password);
        params.put("checkCode", checkCode);
        Api.createService(LoginApiService.class).waiterRegister(params).enqueue(callback);

    }

}
