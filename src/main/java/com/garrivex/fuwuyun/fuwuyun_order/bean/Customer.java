/*
 * Serializable value holder for a customer's contact details and the booked service slot. Only the
 * date, begin and end fields have setters; name, phone, area and address can only be read through
 * this class's methods.
 */
package com.garrivex.fuwuyun.fuwuyun_order.bean;

import java.io.Serializable;

/**
 * 客户及其预约的服务时段（startOrderForm 返回的 object），时间格式 "yyyy-MM-dd HH:mm:ss"
 */
public class Customer implements Serializable {
    private String customerName;
    private String customerPhone;
    private String serviceAreaName;
    private String serviceAddress;
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getServiceAreaName() {
        return serviceAreaName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    /**
     * Setters exist only for the slot fields, so a caller can move the date and times while the
     * customer details stay unchanged through this API.
     */
    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceBegin() {
        return serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceEnd() {
        return serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }
}
