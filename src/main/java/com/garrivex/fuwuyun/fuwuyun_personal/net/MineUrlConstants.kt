/*
 * Personal-module endpoint URLs, each built by appending a path to the inherited APIURL.
 * @JvmStatic lets Java callers read them as static fields.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.net

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants

object MineUrlConstants : BaseUrlConstants() {

    /**
     * 获取待办任务列表
     */
    @JvmStatic
    val GET_WORK_BY_MONTH = "$APIURL/findToBeHandleCount"

    /**
     * 服务人员更新信息
     */
    @JvmStatic
    val UPDATE_WAITER_INFO = "$APIURL/updateWaiterInfo"

    /**
     * 获取服务明细
     */
    @JvmStatic
    val GET_PUSH_RECORD_SERVICE = "$APIURL/getPushRecordService"

    /**
     * 获取订单列表
     */
    @JvmStatic
    val GET_WORK_ORDER = "$APIURL/getWorkOrder"

}
