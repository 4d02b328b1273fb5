/*
 * Response model extending BaseModel whose object field carries one TimeAndLocationStateBean with
 * two statement markers and an id, all kept as strings. Nothing here parses or checks the marker
 * values.
 */
package com.garrivex.waiter.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

public class TimeAndLocationState extends BaseModel {
    /**
     * A non-static inner class, so creating one in Java code needs an enclosing instance, as in
     * outer.new TimeAndLocationStateBean().
     */
    public class TimeAndLocationStateBean {
        private String isTimeStatement;//是否时间声明
        private String isLocationStatement;//是否位置声明
        private String id;

        public String getIsTimeStatement() {
            return isTimeStatement;
        }

        public void setIsTimeStatement(String isTimeStatement) {
            this.isTimeStatement = isTimeStatement;
        }

        public String getIsLocationStatement() {
            return isLocationStatement;
        }

        public void setIsLocationStatement(String isLocationStatement) {
            this.isLocationStatement = isLocationStatement;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    private TimeAndLocationStateBean object;

    public TimeAndLocationStateBean getObject() {
        return object;
    }

    public void setObject(TimeAndLocationStateBean object) {
        this.object = object;
    }
}
