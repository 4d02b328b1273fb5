/*
 * Converts time text in a given format to epoch milliseconds, and a duration in milliseconds to a
 * label of hours and minutes.
 */
package com.garrivex.waiter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeUtil {

    /** 按格式把时间文字转成毫秒，解析失败为0 */
    public static Long getDataToLong(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /** 时长显示，如 1小时5分钟 */
    public static String formatTime(long millis) {
        // Minutes are truncated, and the hours come from those minutes. 3,900,000 ms is 65
        // minutes, which is 1 hour with 65 % 60 = 5 left over, giving 1小时5分钟. Under an hour, only
        // the minutes are shown.
        long minutes = millis / (60 * 1000);
        long hours = minutes / 60;
        if (hours > 0) {
            return hours + "小时" + minutes % 60 + "分钟";
        }
        return minutes + "分钟";
    }
}
