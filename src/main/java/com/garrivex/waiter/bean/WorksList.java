/*
 * Response model for a paged work list. The object field holds AllWorkDt, whose result is the list
 * of WorkDt. The getters return the fields as they are, so the values are null until something
 * fills them.
 */
package com.garrivex.waiter.bean;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 分页工单列表：{object: {result: [WorkDt]}}
 */
public class WorksList extends BaseModel {
    private AllWorkDt object;

    public AllWorkDt getObject() {
        return object;
    }

    public static class AllWorkDt implements Serializable {
        private List<WorkDt> result;

        public List<WorkDt> getResult() {
            return result;
        }
    }
}
