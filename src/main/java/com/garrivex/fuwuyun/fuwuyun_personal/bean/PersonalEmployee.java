/*
 * Serializable holder for a waiter's profile, with every field kept as a String. Each getter turns
 * a null field into a default, so its result can go straight to setText without a null check. The
 * default is an empty string for every field except level, which falls back to "1". Setters store
 * the value as given, including null, and the defaulting happens only when the field is read.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written with Java serialization, for example into a
 * Bundle or an Intent extra.
 */
public class PersonalEmployee implements Serializable {
    private String id;//id
    private String icon;//图标
    private String mobile;//手机号
    /**
     * sex and sexName are stored and defaulted independently; neither getter derives one from the
     * other.
     */
    private String sex;//性别
    private String sexName;//性别
    private String stationNo;
    private String waiterName;
    private String waiterNo;
    private String level;
    private String tenantsName;

    public String getId() {
        return null == id ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return null == icon ? "" : icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return null == mobile ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return null == sex ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSexName() {
        return null == sexName ? "" : sexName;
    }

    public void setSexName(String sexName) {
        this.sexName = sexName;
    }

    public String getStationNo() {
        return null == stationNo ? "" : stationNo;
    }

    public void setStationNo(String stationNo) {
        this.stationNo = stationNo;
    }

    public String getWaiterName() {
        return null == waiterName ? "" : waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public String getWaiterNo() {
        return null == waiterNo ? "" : waiterNo;
    }

    public void setWaiterNo(String waiterNo) {
        this.waiterNo = waiterNo;
    }

    /**
     * Unlike the other getters, a missing level reads as "1", so a caller that prefixes "LV."
     * shows "LV.1" rather than a bare "LV.".
     */
    public String getLevel() {
        return null == level ? "1" : level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTenantsName() {
        return tenantsName == null ? "" : tenantsName;
    }

    public void setTenantsName(String tenantsName) {
        this.tenantsName = tenantsName;
    }
}
