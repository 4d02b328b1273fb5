/*
 * Serializable holder for three counts kept as strings and read through getters only; none is
 * parsed into a number here.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.bean;

import java.io.Serializable;

/**
 * 本月工单数：count1待办、count2进行中、count3已完成
 */
public class WorkCount implements Serializable {
    private String count1;
    private String count2;
    private String count3;

    public String getCount1() {
        return count1;
    }

    public String getCount2() {
        return count2;
    }

    public String getCount3() {
        return count3;
    }
}
