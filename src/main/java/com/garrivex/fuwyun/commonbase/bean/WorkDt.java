/*
 * Serializable work order record with identifying ids, the waiter, the service item, customer
 * details, booked and actual times, location and a numeric status. Nearly every field is read-only
 * through this class; only the service item name and the booked begin and end times have setters,
 * so a caller can adjust those without touching the rest.
 */
package com.garrivex.fuwyun.commonbase.bean;

import java.io.Serializable;

/**
 * 工单信息
 */
public class WorkDt implements Serializable {
    //工单id
    private String id;
    //工单编号
    private String workNo;
    //流程实例id
    private String processInstanceId;
    //服务人员姓名
    private String waiterName;
    //站点id
    private String stationId;
    //服务项目id
    private String serviceItemId;
    //服务项目名称
    private String serviceItemName;
    //客户姓名
    private String customerName;
    //客户电话
    private String customerPhone;
    //服务地址
    private String serviceAddress;
    //服务内容
    private String serviceContent;
    //服务日期
    private String serviceDate;
    //服务开始时间 yyyy-MM-dd HH:mm:ss
    private String serviceBegin;
    //服务结束时间 yyyy-MM-dd HH:mm:ss
    private String serviceEnd;
    //实际开始时间
    private String actrueBegin;
    //服务地点坐标
    private String serviceLocationX;
    /**
     * Paired with serviceLocationX; both are strings, so callers parse them before using them as
     * numbers.
     */
    private String serviceLocationY;
    //工单状态：3、7待签入，4待签出，6、8、10已完成，11已变更
    private int workStatus;

    public String getId() {
        return id;
    }

    public String getWorkNo() {
        return workNo;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    /**
     * Setting begin or end does not check the format or that begin comes before end.
     */
    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public String getActrueBegin() {
        return actrueBegin;
    }

    public String getServiceLocationX() {
        return serviceLocationX;
    }

    public String getServiceLocationY() {
        return serviceLocationY;
    }

    /**
     * Raw status code; several codes share one meaning (3 and 7, or 6, 8 and 10), so a check must
     * compare against each listed value, and values outside the list have no meaning defined here.
     */
    public int getWorkStatus() {
        return workStatus;
    }
}
