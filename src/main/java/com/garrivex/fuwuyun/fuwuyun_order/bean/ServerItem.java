/*
 * Serializable record of one service item or order entry, as parsed from server responses such as
 * ServiceItemBean. Every field is a String, including money, dates and times, so no parsing or
 * format check happens here. Each getter turns null into an empty string, so callers such as
 * ServiceItemAdapter can bind values without null checks, while the setters store whatever they
 * are given, null included.
 */
package com.garrivex.fuwuyun.fuwuyun_order.bean;

import java.io.Serializable;

public class ServerItem implements Serializable {

    private String id;
    private String createDate;
    private String name;
    private String processKeyName;
    private String messageTypeName;
    /**
     * The amount is kept as text; an unset value reads as an empty string, so any numeric parsing
     * by callers must allow for that.
     */
    private String serviceMoney;
    private String careTypeName;
    private String businessTypeName;
    private String unitType;
    /**
     * parentId and parentIds are separate fields with their own accessors; neither is derived from
     * the other.
     */
    private String parentId;
    private String parentIds;
    private String customerName;
    private String serviceAddress;
    private String serviceItemName;
    /**
     * serviceBegin and serviceEnd are opaque strings, with no ordering or format enforced between
     * them.
     */
    private String serviceBegin;
    private String serviceEnd;
    private String waiterName;

    public String getId() {
        // The same rule holds for every getter: null is returned as an empty string, so an empty
        // result cannot tell an unset field from one set to an empty string.
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate == null ? "" : createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProcessKeyName() {
        return processKeyName == null ? "" : processKeyName;
    }

    public void setProcessKeyName(String processKeyName) {
        this.processKeyName = processKeyName;
    }

    public String getMessageTypeName() {
        return messageTypeName == null ? "" : messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getServiceMoney() {
        return serviceMoney == null ? "" : serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getCareTypeName() {
        return careTypeName == null ? "" :  careTypeName;
    }

    public void setCareTypeName(String careTypeName) {
        this.careTypeName = careTypeName;
    }

    public String getBusinessTypeName() {
        return businessTypeName == null ? "" : businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getUnitType() {
        return unitType == null ? "" : unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getCustomerName() {
        return customerName == null ? "" : customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getServiceItemName() {
        return serviceItemName == null ? "" : serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public String getServiceBegin() {
        return serviceBegin == null ? "" : serviceBegin;
    }

    public void setServiceBegin(String serviceBegin) {
        this.serviceBegin = serviceBegin;
    }

    public String getServiceEnd() {
        return serviceEnd == null ? "" : serviceEnd;
    }

    public void setServiceEnd(String serviceEnd) {
        this.serviceEnd = serviceEnd;
    }

    public String getWaiterName() {
        return waiterName == null ? "" : waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getParentIds() {
        return parentIds == null ? "" : parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }
}
