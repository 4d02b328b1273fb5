/*
 * Response model that adds one WorkDt record to the BaseModel fields; object is null until set.
 */
package com.garrivex.fuwyun.commonbase.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

public class WorkDetialBean extends BaseModel {
    private WorkDt object;

    public WorkDt getObject() {
        return object;
    }

    public void setObject(WorkDt object) {
        this.object = object;
    }
}
