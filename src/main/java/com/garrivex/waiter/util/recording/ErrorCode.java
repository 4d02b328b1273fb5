/*
 * Maps recording status codes to short display strings: getErrorInfo switches on the code and
 * returns a fixed literal, and never reads the Context argument.
 */
package com.garrivex.waiter.util.recording;

import android.content.Context;
import android.content.res.Resources;

public class ErrorCode {

    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;

    public static String getErrorInfo(Context context, int errorCode) throws Resources.NotFoundException {
        switch (errorCode) {

            case SUCCESS:
                return "success";
            case E_NOSDCARD:
                return "没有SD";
            case E_STATE_RECODING:
                return "没有SD2";
            // Any code not listed above, including E_UNKOWN, ends up here.
            default:
                return "无法识别";
        }

    }
}
