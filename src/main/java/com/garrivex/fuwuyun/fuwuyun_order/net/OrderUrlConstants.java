/*
 * Endpoint URLs built by appending a path to the inherited APIURL. START_ORDER points to
 * /waiterOrder, so its name does not match its path.
 */
package com.garrivex.fuwuyun.fuwuyun_order.net;

import com.garrivex.fuwyun.commonbase.net.BaseUrlConstants;

public class OrderUrlConstants extends BaseUrlConstants{
    public static final String START_ORDER_FORM = APIURL + "/startOrderForm";
    public static final String GET_SERVICE_TYPE = APIURL + "/getServiceType";
    public static final String START_ORDER = APIURL + "/waiterOrder";
    /**  扫描工单，开始工单  */
    public static final String SCAN_WORK_ORDER = APIURL + "/scanWorkOrder";
}
