/*
 * Response model that holds the three order counts in its map field, which MineFragment reads
 * after the month-count request.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.bean;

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
