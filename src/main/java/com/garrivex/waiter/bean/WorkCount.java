/*
 * Holds three count values as strings and has no methods of its own.
 */
package com.garrivex.waiter.bean;

import java.io.Serializable;

/**
 * 本月工单数：count1待办、count2进行中、count3已完成
 */
public class WorkCount implements Serializable {
    private String count1;
    private String count2;
    private String count3;
}
