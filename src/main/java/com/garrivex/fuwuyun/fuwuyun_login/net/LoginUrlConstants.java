/*
 * Endpoint URLs formed by appending paths to APIURL, inherited from BaseUrlConstants;
 * LoginApiClient posts to the first three through ApiRequest.
 */
package com.garrivex.fuwuyun.fuwuyun_login.net;

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;

public class LoginUrlConstants extends BaseUrlConstants{

    public final static String LOGIN_REQUEST = APIURL + "/waiterLogin";

    /**
     * 忘记密码
     */
    public static final String GET_PASSWORD = APIURL + "/getPassword";
    /**
     * 修改密码
     */
    public static final String EDIT_PASSWORD = APIURL + "/editPassword";
    /**
     * 获取租户信息
     */
    public static final String GET_TENANTS_TREE=APIURL+"/getTenantsTree";
}
