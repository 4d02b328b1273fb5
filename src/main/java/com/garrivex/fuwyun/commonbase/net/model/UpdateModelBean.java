/*
 * Response model that carries one UpdateModel in its object field alongside the BaseModel fields.
 */
package com.garrivex.fuwyun.commonbase.net.model;

public class UpdateModelBean extends BaseModel{


    private UpdateModel object;

    public UpdateModel getObject() {
        return object;
    }

    public void setObject(UpdateModel object) {
        this.object = object;
    }
}
