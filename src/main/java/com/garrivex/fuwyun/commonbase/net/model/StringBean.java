/*
 * Reply model whose payload is a single string, exposed read-only.
 */
package com.garrivex.fuwyun.commonbase.net.model;

/**
 * object为字符串的返回
 */
public class StringBean extends BaseModel {
    private String object;

    public String getObject() {
        return object;
    }
}
