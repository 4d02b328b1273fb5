/*
 * Request codes that tag this module's replies, offset from BaseApiCode.BASE, so that event
 * handlers can tell the replies apart by value.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.net;

import com.garrivex.fuwyun.commonbase.net.BaseApiCode;

public class MineApiCode extends BaseApiCode {

    //    获取当月工单数
    public static final int GET_WORK_BY_MONTH = BASE + 7;
    public static final int UPDATE_WAITER_INFO = BASE +18;
    public static final int GET_PUSH_SERVICE = BASE + 22;
    public static final int GET_WORK_ORDER = BASE+23;
}
