// Stand-in for the haibin CalendarView library's com.haibin.calendarview.CalendarView: one month at
// a time (scrollToPre/scrollToNext), range selection by two taps, limits from setRange.
// The month grid is a RangeMonthView subclass named by the layout attribute month_view, e.g.
//   <com.haibin.calendarview.CalendarView app:month_view="com.garrivex.waiter.view.TimeSelectDialogMonthView" .../>
// (read by name from the AttributeSet, any namespace; the app declares <attr name="month_view" format="string"/>).
// The class needs a (Context) constructor. Without the attribute a plain DefaultMonthView is used.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CalendarView extends FrameLayout {

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int year;
    private int month;
    private int minKey = 19000101;
    private int maxKey = 21001231;
    private int startKey;
    private int endKey;
    private final RangeMonthView monthView;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        String name = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) {
                name = attrs.getAttributeValue(i);
            }
        }
        try {
            monthView = name == null ? new DefaultMonthView(context)
                    : (RangeMonthView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + name, e);
        }
        monthView.mDelegate = this;
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMonth(curYear, curMonth);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    /** Days outside [min, max] can't be selected; the shown month moves inside the range. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minKey = Calendar.key(minYear, minMonth, minDay);
        maxKey = Calendar.key(maxYear, maxMonth, maxDay);
        int m = Math.max(minKey / 100, Math.min(maxKey / 100, year * 100 + month));
        showMonth(m / 100, m % 100);
    }

    /** Selects the day as the start of a new range and reports it like a tap. */
    public void setSelectStartCalendar(int year, int month, int day) {
        clearSelectRange();
        onDayClick(new Calendar(year, month, day, true, Calendar.key(year, month, day) == todayKey()));
    }

    public void clearSelectRange() {
        startKey = 0;
        endKey = 0;
        monthView.invalidate();
    }

    public void scrollToNext() {
        if ((month == 12 ? year + 1 : year) * 100 + month % 12 + 1 <= maxKey / 100) {
            showMonth(month == 12 ? year + 1 : year, month % 12 + 1);
        }
    }

    public void scrollToPre() {
        if ((month == 1 ? year - 1 : year) * 100 + (month == 1 ? 12 : month - 1) >= minKey / 100) {
            showMonth(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
        }
    }

    private int todayKey() {
        return Calendar.key(curYear, curMonth, curDay);
    }

    private void showMonth(int y, int m) {
        boolean changed = year != 0 && (y != year || m != month);
        year = y;
        month = m;
        // Sunday-first grid: filler days of the neighbouring months complete the first and last week.
        int lead = new java.util.GregorianCalendar(y, m - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = new java.util.GregorianCalendar(y, m - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        monthView.mItems.clear();
        for (int d = 1 - lead; d <= days || (d + lead - 1) % 7 != 0; d++) {
            int key = Calendar.key(y, m, d);
            monthView.mItems.add(new Calendar(key / 10000, key / 100 % 100, key % 100,
                    d >= 1 && d <= days, key == todayKey()));
        }
        monthView.requestLayout();
        monthView.invalidate();
        if (changed && monthListener != null) {
            monthListener.onMonthChange(y, m);
        }
    }

    boolean isInRange(int key) {
        return key >= minKey && key <= maxKey;
    }

    boolean isSelected(int key) {
        return startKey != 0 && (endKey == 0 ? key == startKey : key >= startKey && key <= endKey);
    }

    /** First tap (or a tap after a finished range, or before the start) starts a range; the next one ends it. */
    void onDayClick(Calendar calendar) {
        int key = calendar.key();
        if (!isInRange(key)) {
            if (rangeListener != null) {
                rangeListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        boolean isEnd = startKey != 0 && endKey == 0 && key >= startKey;
        if (isEnd) {
            endKey = key;
        } else {
            startKey = key;
            endKey = 0;
        }
        monthView.invalidate();
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        /**
         * This stub never calls it; the library calls it when a selected range is shorter or
         * longer than the allowed range size.
         */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** Month grid used when the layout names no month_view: filled selected days, plain text. */
    static class DefaultMonthView extends RangeMonthView {

        DefaultMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                         boolean isSelectedPre, boolean isSelectedNext) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mItemHeight / 3f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() && isInRange(calendar) ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
