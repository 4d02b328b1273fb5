/*
 * Response model like WorkDetialBean, except that object holds a list of WorkDt records instead of
 * one.
 */
package com.garrivex.fuwyun.commonbase.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.List;

public class WorkDtBean extends BaseModel {
    private List<WorkDt> object;

    public List<WorkDt> getObject() {
        return object;
    }

    public void setObject(List<WorkDt> object) {
        this.object = object;
    }
}
