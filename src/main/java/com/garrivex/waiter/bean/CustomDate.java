/*
 * One calendar day, with month counted from 1. The no-argument constructor reads today from
 * CalendarUtil. The three-argument constructor and modifiDayForObject leave week at 0.
 */
package com.garrivex.waiter.bean;

import com.garrivex.waiter.view.CalendarUtil;

import java.io.Serializable;

/**
 * 日历中的一天，month从1开始，week为星期几所在的列（0为周日）
 */
public class CustomDate implements Serializable {
    public int year;
    public int month;
    public int day;
    public int week;

    /** 今天 */
    public CustomDate() {
        this(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay());
        // Only this constructor fills week. Dates built from numbers keep week at 0.
        week = CalendarUtil.getWeekDay();
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /** 同年同月的另一天 */
    public static CustomDate modifiDayForObject(CustomDate date, int day) {
        // The day is not checked against the month length, and week is not copied.
        return new CustomDate(date.year, date.month, day);
    }
}
