/*
 * Result codes for login requests, offset from LOGIN_BASE = BASE + 200: USER_LOGIN is BASE+201,
 * GETPASSWORD BASE+205, EDITPASSWORD BASE+195, GET_TENANTS_TREE BASE+194.
 */
package com.garrivex.fuwuyun.fuwuyun_login.net;

import com.garrivex.fuwyun.commonbase.net.BaseApiCode;

public class LoginApiCode extends BaseApiCode {

    public final static int LOGIN_BASE = BASE + 200;//登录的基本
    /**
     * 登录
     */
    public final static int USER_LOGIN = LOGIN_BASE + 1;
    /**
     * 忘记密码
     */
    public final static int GETPASSWORD = LOGIN_BASE + 5;
    /**
     * 修改密码
     */
    public final static int EDITPASSWORD = LOGIN_BASE - 5;
    /**
     * 获取租户列表
     */
    public final static int GET_TENANTS_TREE = LOGIN_BASE - 6;
}
