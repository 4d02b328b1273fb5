/*
 * Holds the endpoint URLs that ApiClient posts to, each formed by appending a path to APIURL from
 * BaseUrlConstants.
 */
package com.garrivex.waiter.net;

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;

/**
 * Each path is concatenated straight onto APIURL with a leading slash. Changing APIURL moves every
 * endpoint here together.
 */
public class UrlConstants extends BaseUrlConstants {
    /**
     * 获取未完成的工单
     */
    public static final String getWaitworks = APIURL + "/historyNoHandled";
    /**
     * 获取所有的工单
     */
    public static final String GETALLWORKS = APIURL + "/toBeHandle";
    /**
     * 签到签出时间切割点
     */
    public static final String TIMEANDLOCATIONSTATEMENT = APIURL + "/timeAndLocationStatement";
    /**
     * 获取签到小票照片
     */
    public static final String GET_WORK_ORDER_IMAGES = APIURL + "/getWorkOrderImages";
    //获取客户账户金额
    public static final String GET_CUSTOMER_BALANCE = APIURL + "/getCustomerBalance";
    //签到
    public static final String SIGN_IN = APIURL + "/signIn";
    //签退
    public static final String SIGN_OUT = APIURL + "/signOut";
    //申请工单更改
    public static final String ASKFORWORKCHANGE = APIURL + "/askForWorkChange";
    //app版本更新
    public static final String getAppVersion = APIURL + "/getAppVersion";
    //推送抢单消息
    public static final String PUSHWORKMESSQGE = APIURL + "/pushWorkMessqge";
    //抢单
    public static final String UPDATEGRABWORKORDER = APIURL + "/updateGrabWorkOrder";
    //获取抢单工单列表
    public static final String GETGRAPWORKLIST = APIURL + "/getGrapWorkList";
    //(未完成)获取按日期分的工单列表
    public static final String GETWORKBYDAY = APIURL + "/getWorkByDay";
    //（已完成）获取按日期分的工单列表
    public static final String GETWORKLISTBYDAY = APIURL + "/getWorkListByDay";
    //上传地址
    public static final String UPLOAD_LOCATION_INFO = APIURL + "/uploadLocateInformation";
    //上传节点
    public static final String UPLOAD_WORK_NODE = APIURL + "/uploadWorkNode";


}
