/*
 * Defines the integer request codes that ApiClient passes with its requests, each as a fixed
 * offset from BASE in BaseApiCode.
 */
package com.garrivex.waiter.net;

import com.garrivex.fuwyun.commonbase.net.BaseApiCode;

/**
 * The offsets skip some values, such as 4 to 9, 18, 22 and 23. A new code needs an offset that
 * none of these constants use, or two codes would be equal.
 */
public class ApiCode extends BaseApiCode{
    public static final int GETWAITWORKS=BASE +2;//获取未完成的工单
    public static final int GETALLWORKS=BASE +3;//获取所有工单
    public static final int GET_WORKSIGNIN_IMAGES=BASE+10;//获取签到图片
    public static final int GET_WORKSIGNOUT_IMAGES=BASE+11;
    public static final int GET_CUSTOMER_BALANCE=BASE+12;//获取客户账户金额
    public static final int STATUSWORKGET=BASE+13;//根据状态分类获取工单
    public static final int SIGN_IN=BASE+14;//签到
    public static final int SIGNOUT=BASE+15;
    public static final int AskForWorkChange=BASE+16;//申请工单更改
    public static final int getAppVersion=BASE+17;//应用版本更新
    public static final int PushWorkMESSQGE=BASE+19;//提交了推送信息
    public static final int UPDATEGRABWORKORDER=BASE+20;//抢单
    public static final int GETGRAPWORKLIST=BASE +21;//抢单工单列表
    public static final int GETWORKBYDAY=BASE +24;//（未完成）按照日期查询
    public static final int GETWORKLISTBYDAY=BASE +25;//（已完成）按照日期查询
    public static final int UPLOADLOCATIONINFO=BASE +26;//上传地址
    public static final int UPLOADWORKNODE=BASE +27;//上传节点
  /**
   * The highest offset in use is 28, so the next free value above all existing codes is BASE + 29.
   */
  public static final int TIMEANDLOCATIONSTATEMENT=BASE +28;//上午下午时间切割点
}
