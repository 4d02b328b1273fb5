/*
 * Response model extending BaseModel that carries, in object, a list of WorkDt items, the type the
 * list adapters bind per row.
 */
package com.garrivex.waiter.bean;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.List;

public class TakeListBean extends BaseModel {

    private List<WorkDt> object;

    public List<WorkDt> getObject() {
        return object;
    }

    public void setObject(List<WorkDt> object) {
        this.object = object;
    }
}
