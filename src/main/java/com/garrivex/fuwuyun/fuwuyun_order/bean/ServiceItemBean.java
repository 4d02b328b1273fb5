/*
 * Response model holding a list of ServerItem in object, named by OrderApiClient.getServiceType as
 * its response type.
 */
package com.garrivex.fuwuyun.fuwuyun_order.bean;

import com.garrivex.fuwyun.commonbase.net.model.BaseModel;

import java.util.List;

public class ServiceItemBean extends BaseModel {
    private List<ServerItem> object;

    public List<ServerItem> getObject() {
        return object;
    }

    public void setObject(List<ServerItem> object) {
        this.object = object;
    }
}
