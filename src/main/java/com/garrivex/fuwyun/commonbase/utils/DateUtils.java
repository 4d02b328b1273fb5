/*
 * Converts between time text, milliseconds and six-int arrays, and finds the edges of the current
 * week and month. The week and month helpers move a Calendar to the target day, then
 * getTimeStartOrEnd sets the time of day and toArray packs the fields. getTimeLongMinlls turns
 * such an array back into milliseconds. The parse helpers print the error and fall back instead of
 * throwing.
 */
package com.garrivex.fuwyun.commonbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具；int[]为{年, 月(1-12), 日, 时, 分, 秒}
 */
public class DateUtils {
    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getTargetTime(String pattern, long millis) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 解析失败返回0
     */
    public static Long getDataToLong(String text, SimpleDateFormat format) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 加上若干分钟；解析失败返回原值
     */
    public static String getNextMinTime(String dateTime, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat(FULL_PATTERN);
        try {
            // minutes * 60 is done in int, then times 1000L in long. Calendar rollover applies, so
            // 23:50:00 plus 20 becomes 00:10:00 of the next day.
            return format.format(new Date(format.parse(dateTime).getTime() + minutes * 60 * 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
            return dateTime;
        }
    }

    /**
     * 转换格式；解析失败返回原值
     */
    public static String changeFormat(String text, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            return to.format(from.parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 当天的开始(0 → 00:00:00)或结束(59 → 23:59:59)
     */
    public static int[] getTimeStartOrEnd(Calendar calendar, int value) {
        // A value of 0 gives 00:00:00 and 59 gives 23:59:59. Any other value gives hour 23 with
        // that value as both minute and second. Milliseconds are left as they are, but toArray
        // drops them.
        calendar.set(Calendar.HOUR_OF_DAY, value == 0 ? 0 : 23);
        calendar.set(Calendar.MINUTE, value);
        calendar.set(Calendar.SECOND, value);
        return toArray(calendar);
    }

    /**
     * 本周一 00:00:00
     */
    public static int[] getCurrentMonday() {
        Calendar calendar = Calendar.getInstance();
        // 周日算作一周的最后一天
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return getTimeStartOrEnd(calendar, 0);
    }

    /**
     * 本周日 23:59:59
     */
    public static int[] getPreviousSunday() {
        Calendar calendar = Calendar.getInstance();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Moving forward 6 - offset days reaches Sunday. On a Monday that is 6 days, and on a
        // Sunday it is 0.
        calendar.add(Calendar.DAY_OF_MONTH, 6 - offset);
        return getTimeStartOrEnd(calendar, 59);
    }

    /**
     * 本月第一天 00:00:00
     */
    public static int[] getMinMonthDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return getTimeStartOrEnd(calendar, 0);
    }

    /**
     * 本月最后一天 23:59:59
     */
    public static int[] getMaxMonthDate() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the length of the current month, from 28 to 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getTimeStartOrEnd(calendar, 59);
    }

    /**
     * int[]转毫秒
     */
    public static long getTimeLongMinlls(int[] time) {
        Calendar calendar = Calendar.getInstance();
        // The array holds the month as 1-12, while Calendar counts months from 0, so 1 is
        // subtracted.
        calendar.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        // Calendar.getInstance carries the current milliseconds, so they are cleared to keep the
        // result on a whole second.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int[] toArray(Calendar c) {
        // One is added to the month to give the 1-12 form that getTimeLongMinlls reverses.
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }
}
