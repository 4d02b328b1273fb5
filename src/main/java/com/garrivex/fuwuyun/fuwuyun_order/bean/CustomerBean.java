/*
 * Response model that adds a single Customer payload, in object, to BaseModel's fields.
 */
package com.garrivex.fuwuyun.fuwuyun_order.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

public class CustomerBean extends BaseModel {
    private Customer object;

    public Customer getObject() {
        return object;
    }

    public void setObject(Customer object) {
        this.object = object;
    }
}
