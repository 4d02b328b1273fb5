/*
 * Response model extending BaseModel whose object field holds a list of SignMessage entries, null
 * until set.
 */
package com.garrivex.waiter.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.List;

public class SignMessageBean extends BaseModel {
    private List<SignMessage> object;

    public List<SignMessage> getObject() {
        return object;
    }

    public void setObject(List<SignMessage> object) {
        this.object = object;
    }
}
