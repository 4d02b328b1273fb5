/*
 * Models a response whose object field carries one employee's profile, with code, message and
 * request code inherited from BaseModel. Employee keeps every value as a String, and most
 * accessors store or return the raw field. Four getters differ: startPermission and isPosition
 * fall back to "0", tenantsName falls back to "", and the sex label is computed from the sex code
 * instead of read from its own field.
 */
package com.garrivex.fuwyun.commonbase.bean;

import android.text.TextUtils;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.io.Serializable;

/**
 * Adds only the payload; the inherited BaseModel fields carry the response status.
 */
public class PersonalBean extends BaseModel {
    /**
     * Null until set or filled from a response that carries it, so check getObject before reading
     * employee fields.
     */
    private Employee object;
    public Employee getObject() {
        return object;
    }

    public void setObject(Employee object) {
        this.object = object;
    }

    /**
     * A non-static inner class: each Employee holds a hidden reference to its enclosing
     * PersonalBean, so Java serialization of an Employee also writes that outer object, and
     * creating one directly needs an outer instance.
     */
    public class Employee implements Serializable {
        //员工id
        private String id;
        //头像
        private String icon;
        //手机号
        private String mobile;
        //员工密码
        private String password;
        //雇主ID
        private String tenantsId;
        //位置
        private String location;
        //合作状态
        private String cooperationState;
        //合作状态
        private String cooperationStateName;
        //性别
        private String sex;
        //性别名称
        private String sexName;
        //调用编号
        private String stationNo;
        //销售编号
        private String saleId;
        //简介
        private String synopsis;
        //员工name
        private String waiterName;
        //员工编号
        private String waiterNo;
        //X坐标
        private String locationX;
        //Y坐标
        private String locationY;
        //接单状态
        private String missionTrans;
        //最大接单
        private String maxOrders;
        //级别
        private String level;
        //唯一标识
        private String waiterUkey;
        //打开app定位
        private String locationFlag;
        //是否在岗
        private String isPosition;
        //雇主名称
        private String tenantsName;
        //启动权限,为空时默认为"0"
        private String startPermission;

        /**
         * TextUtils.isEmpty treats null and an empty string alike; text made only of spaces is not
         * empty and is returned unchanged.
         */
        public String getStartPermission() {
            if (TextUtils.isEmpty(startPermission)) {
                return "0";
            }
            return startPermission;
        }

        /**
         * Storing null or an empty string here still reads back as "0" through the getter.
         */
        public void setStartPermission(String startPermission) {
            this.startPermission = startPermission;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getTenantsId() {
            return tenantsId;
        }

        public void setTenantsId(String tenantsId) {
            this.tenantsId = tenantsId;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCooperationState() {
            return cooperationState;
        }

        public void setCooperationState(String cooperationState) {
            this.cooperationState = cooperationState;
        }

        public String getCooperationStateName() {
            return cooperationStateName;
        }

        public void setCooperationStateName(String cooperationStateName) {
            this.cooperationStateName = cooperationStateName;
        }

        public String getSex() {
            return sex;
        }

        /**
         * Also drives getSexName, which reads this code rather than the sexName field.
         */
        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * Derived from sex alone: "0" gives the male label, "1" the female label, and anything
         * else, including null, gives an empty string. A value passed to setSexName does not reach
         * this result.
         */
        public String getSexName() {
            // equals is called on the constant, so a null sex falls through without a
            // NullPointerException.
            if("0".equals(sex)) {
                return "男";
            }
            if ("1".equals(sex)){
                return "女";
            }
            return "";
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getStationNo() {
            return stationNo;
        }

        public void setStationNo(String stationNo) {
            this.stationNo = stationNo;
        }

        public String getSaleId() {
            return saleId;
        }

        public void setSaleId(String saleId) {
            this.saleId = saleId;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getWaiterName() {
            return waiterName;
        }

        public void setWaiterName(String waiterName) {
            this.waiterName = waiterName;
        }

        public String getWaiterNo() {
            return waiterNo;
        }

        public void setWaiterNo(String waiterNo) {
            this.waiterNo = waiterNo;
        }

        /**
         * Coordinates are kept as text exactly as received; no numeric check is made when setting
         * or reading them.
         */
        public String getLocationX() {
            return locationX;
        }

        public void setLocationX(String locationX) {
            this.locationX = locationX;
        }

        public String getLocationY() {
            return locationY;
        }

        public void setLocationY(String locationY) {
            this.locationY = locationY;
        }

        public String getMissionTrans() {
            return missionTrans;
        }

        public void setMissionTrans(String missionTrans) {
            this.missionTrans = missionTrans;
        }

        public String getMaxOrders() {
            return maxOrders;
        }

        public void setMaxOrders(String maxOrders) {
            this.maxOrders = maxOrders;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getWaiterUkey() {
            return waiterUkey;
        }

        public void setWaiterUkey(String waiterUkey) {
            this.waiterUkey = waiterUkey;
        }

        public String getLocationFlag() {
            return locationFlag;
        }

        public void setLocationFlag(String locationFlag) {
            this.locationFlag = locationFlag;
        }

        /**
         * Same default rule as getStartPermission: null or an empty string reads as "0", any other
         * text passes through.
         */
        public String getIsPosition() {
            return TextUtils.isEmpty(isPosition) ? "0" : isPosition;
        }

        public void setIsPosition(String isPosition) {
            this.isPosition = isPosition;
        }

        /**
         * Only null is replaced, so the result can be displayed or concatenated without a null
         * check.
         */
        public String getTenantsName() {
            if(tenantsName == null){
                return "";
            }
            return tenantsName;
        }

        public void setTenantsName(String tenantsName) {
            this.tenantsName = tenantsName;
        }
    }
}
