/*
 * Generic envelope read by the result check in Api: a string code, a message and a payload of type
 * T.
 */
package com.garrivex.fuwyun.commonbase.net.api.response;

/**
 * Retrofit接口返回的外层结构
 *
 * @param <T> object中的数据
 */
public class ApiResponse<T> {
    private String code;
    private String message;
    private T object;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getObject() {
        return object;
    }
}
