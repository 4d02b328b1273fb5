/*
 * Mutable form bean holding every field of one work-order submission: the customer, waiter and
 * tenant ids, the chosen service item, place and time, the work description and the fee. Each
 * field is a String with a plain getter and setter and no validation, so empty or null values pass
 * through unchanged to whatever reads them.
 */
package com.garrivex.fuwuyun.fuwuyun_order.bean;

/**
 * 发起工单(/waiterOrder)的表单数据
 */
public class ServiceSend {
    private String customerUkey;
    private String waiterId;
    private String tenantsId;
    /**
     * Id and name of the service item are separate fields and are not kept in step; setting one
     * does not update the other.
     */
    private String serviceItemId;
    private String serviceItemName;
    private String serviceAddress;
    /**
     * Date, begin and end are plain strings; nothing here checks their format or that begin comes
     * before end.
     */
    private String serviceDate;
    private String serviceBegin;
    private String serviceEnd;
    private String serviceContent;
    /**
     * The amount is held as text, not a number, so any parsing or format check has to happen where
     * it is set or read.
     */
    private String serviceMoney;

    public String getCustomerUkey() {
        return customerUkey;
    }

    public void setCustomerUkey(String customerUkey) {
        this.customerUkey = customerUkey;
    }

    public String getWaiterId() {
        return waiterId;
    }

    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    public String getTenantsId() {
        return tenantsId;
    }

    public void setTenantsId(String tenantsId) {
        this.tenantsId = tenantsId;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(String serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceDate() {
        return serviceDate;
    }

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

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }
}
