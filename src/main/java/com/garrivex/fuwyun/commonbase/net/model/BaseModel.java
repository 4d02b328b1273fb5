/*
 * Serializable base for reply models: code and message are read-only here, while requestCode has a
 * setter so a reply can be tagged with the request it answers.
 */
package com.garrivex.fuwyun.commonbase.net.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code为"1"时成功，message为提示信息
 */
public class BaseModel implements Serializable {
    protected String code;
    protected int requestCode;
    protected String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
