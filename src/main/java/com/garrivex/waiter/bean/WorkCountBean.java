/*
 * Response model extending BaseModel whose map field holds a single WorkCount rather than a list.
 */
package com.garrivex.waiter.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

public class WorkCountBean extends BaseModel {
    private WorkCount map;

    public WorkCount getMap() {
        return map;
    }

    public void setMap(WorkCount map) {
        this.map = map;
    }
}
