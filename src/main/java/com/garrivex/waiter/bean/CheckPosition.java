/*
 * Holds the result of a position and sign-in check as plain strings: coordinates, distance,
 * location text, flag and message fields for sign date, service length and sign-out, plus balance,
 * area type and sign location status. Every field is a String with a plain getter and setter. Only
 * getSignLocationStatus turns null into an empty string; every other getter returns null when
 * unset. As Serializable with no declared serialVersionUID, its stream identity is computed from
 * the class shape, so adding or removing a field stops a previously serialized copy from being
 * read back.
 */
package com.garrivex.waiter.bean;

import java.io.Serializable;

public class CheckPosition implements Serializable {
    /**
     * Coordinates and distance stay as text, so any numeric use must parse them, and an unset
     * value is null.
     */
    private String locationY;
    private String distance;
    private String locationX;
    private String location;
    private String mark;
    private String message;
    /**
     * signDateFlag, serviceLengthFlag and signOutFlag are stored beside their message fields, and
     * nothing here checks one against the other; the caller decides which text to show.
     */
    private String signDateFlag;
    private String signDateMessage;
    private String signDateMessageLong;
    private String serviceLengthFlag;
    private String serviceLengthMessage;
    private String serviceLengthLong;
    private String customerBalance;//计划签到超时费
    private String signLocationStatus ;
    private String unitType;//区域 A地址和经度在允许的范围,G可以签入,空人员无权限
    private String signOutFlag;//补签退

    private String signOutFlagMessage;

    public String getSignOutFlagMessage() {
        return signOutFlagMessage;
    }

    public void setSignOutFlagMessage(String signOutFlagMessage) {
        this.signOutFlagMessage = signOutFlagMessage;
    }

    public String getSignOutFlag() {
        return signOutFlag;
    }

    public void setSignOutFlag(String signOutFlag) {
        this.signOutFlag = signOutFlag;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSignDateFlag() {
        return signDateFlag;
    }

    public void setSignDateFlag(String signDateFlag) {
        this.signDateFlag = signDateFlag;
    }

    public String getSignDateMessage() {
        return signDateMessage;
    }

    public void setSignDateMessage(String signDateMessage) {
        this.signDateMessage = signDateMessage;
    }

    public String getServiceLengthFlag() {
        return serviceLengthFlag;
    }

    public void setServiceLengthFlag(String serviceLengthFlag) {
        this.serviceLengthFlag = serviceLengthFlag;
    }

    public String getServiceLengthMessage() {
        return serviceLengthMessage;
    }

    public void setServiceLengthMessage(String serviceLengthMessage) {
        this.serviceLengthMessage = serviceLengthMessage;
    }

    public String getCustomerBalance() {
        return customerBalance;
    }

    public void setCustomerBalance(String customerBalance) {
        this.customerBalance = customerBalance;
    }

    public String getSignDateMessageLong() {
        return signDateMessageLong;
    }

    public void setSignDateMessageLong(String signDateMessageLong) {
        this.signDateMessageLong = signDateMessageLong;
    }

    public String getServiceLengthLong() {
        return serviceLengthLong;
    }

    public void setServiceLengthLong(String serviceLengthLong) {
        this.serviceLengthLong = serviceLengthLong;
    }

    public String getSignLocationStatus() {
        // Returns "" for null, so callers can call equals or length on the result without a null
        // test.
        return signLocationStatus==null?"":signLocationStatus;
    }

    public void setSignLocationStatus(String signLocationStatus) {
        this.signLocationStatus = signLocationStatus;
    }
}
