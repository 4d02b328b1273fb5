/*
 * Request codes used by OrderApiClient, each BASE plus a distinct offset (4, 6, 8, 9), so the four
 * codes differ from each other; for example STARTORDER is BASE + 9.
 */
package com.garrivex.fuwuyun.fuwuyun_order.net;

import com.garrivex.fuwyun.commonbase.net.BaseApiCode;

public class OrderApiCode extends BaseApiCode{
    public static final int STARTORDERFORM = BASE + 4;
    public static final int SCANWORKORDER = BASE + 6;
    public static final int GET_SERVICETYPE = BASE + 8;
    public static final int STARTORDER = BASE + 9;
}
