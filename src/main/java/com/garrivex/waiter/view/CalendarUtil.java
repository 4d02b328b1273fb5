/*
 * Static date helpers for a month view. Each call works on a new Calendar in the default zone and
 * locale. Months are counted 1 to 12, and the weekday columns run from 0 for Sunday to 6 for
 * Saturday.
 */
package com.garrivex.waiter.view;

import com.garrivex.waiter.bean.CustomDate;

import java.util.Calendar;

/**
 * 日历工具，月份从1开始
 */
public class CalendarUtil {

    /** 今天是几号 */
    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某月的天数，month越界时顺延到相邻的年（如0为上一年12月） */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time fields so that only the year, month and day set next count.
        calendar.clear();
        // Calendar months start at 0, hence month - 1. For example, 2024, 2 sets February, and
        // getActualMaximum then gives 29.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 某月1号在第几列（0为周日） */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the column.
        // A month that starts on a Wednesday gives 3.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isCurrentMonth(CustomDate date) {
        // True only when the date's year and its 1-based month both match today's.
        return date.year == getYear() && date.month == getMonth();
    }

    /** 两个日期是否在同一个月 */
    public static boolean isShowMonth(CustomDate date, CustomDate showDate) {
        return date.year == showDate.year && date.month == showDate.month;
    }

    public static int getMonth() {
        // Adding 1 turns the 0-based Calendar month into the range 1 to 12 that this class uses.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 今天星期几（0为周日） */
    public static int getWeekDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }
}
