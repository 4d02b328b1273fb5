/*
 * Error model whose constructor fills the code, requestCode and message fields inherited from
 * BaseModel.
 */
package com.garrivex.fuwyun.commonbase.net.model;

public class MyError extends BaseModel {

    public MyError(String code, int requestCode, String message) {
        this.code = code;
        this.requestCode = requestCode;
        this.message = message;
    }

    public MyError() {
    }
}
