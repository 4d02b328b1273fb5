// Stand-in for the haibin CalendarView library's com.haibin.calendarview.Calendar: one day of the
// month grid (year, month 1-12, day).
package com.haibin.calendarview;

public class Calendar {

    private final int year;
    private final int month;
    private final int day;
    private final boolean currentMonth;
    private final boolean currentDay;

    /**
     * Package-private in this stub; the library's Calendar has a public constructor and setters.
     */
    Calendar(int year, int month, int day, boolean currentMonth, boolean currentDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentMonth = currentMonth;
        this.currentDay = currentDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The day belongs to the month shown (not a filler day of the month before or after). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** The day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** yyyymmdd, for ordering. */
    int key() {
        return key(year, month, day);
    }

    /** yyyymmdd of the given day; day may run over the month (e.g. 0 = last day of the month before). */
    static int key(int year, int month, int day) {
        java.util.Calendar c = new java.util.GregorianCalendar(year, month - 1, day);
        return c.get(java.util.Calendar.YEAR) * 10000 + (c.get(java.util.Calendar.MONTH) + 1) * 100
                + c.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
