/*
 * Tests of the date-range screen opened with request code 103: the today, this-week and this-month
 * buttons, picking a start and an end on the calendar sheet, and refusing an incomplete range. A
 * valid search finishes with result code 102 and the dates in the serviceBegin and serviceEnd
 * extras. The helpers all work on the screen held in the time field, which open() sets.
 */
package com.garrivex.waiter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.*;

import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TimeSelectionActivityTest extends ListScreens {
    /**
     * Set by open(); label, sheet and every test read it, so open() must run first in each test.
     */
    private TimeSelectionActivity time;

    /** As the all-orders tab opens it. */
    private void open() {
        login();
        time = screen(TimeSelectionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TimeSelectionActivity.class).putExtra("requestCode", 103));
    }

    private String label(int id) {
        return text(time.getWindow().getDecorView(), id);
    }

    /**
     * Clicks the given row to open its calendar sheet, idles the main looper so the dialog gets
     * shown, and returns the latest dialog Robolectric recorded.
     */
    private Dialog sheet(int label) {
        time.findViewById(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the day in that row and column of the sheet's month grid (rows of 56dp), drawn first as on a screen. */
    private static void tapDay(Dialog sheet, int row, int column) {
        // The calendar view's first child is taken as the month grid that receives the tap.
        View month = ((ViewGroup) sheet.findViewById(R.id.time_select_dialog_calendarView)).getChildAt(0);
        // The bitmap is only a drawing target and its contents are thrown away.
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // Puts y at the vertical centre of the row in pixels: at density 2, row 2 gives 2 * 56 *
        // 2.5 = 280 px.
        float y = month.getResources().getDisplayMetrics().density * 56 * (row + 0.5f);
        // x is the centre of the column among seven equal columns: for a 700 px wide grid, column
        // 3 gives 100 * 3.5 = 350 px; touch() is given the same y twice together with ACTION_UP.
        touch(month, month.getWidth() / 7f * (column + 0.5f), y, y, MotionEvent.ACTION_UP);
    }

    @Test
    public void todayThisWeekAndThisMonthFillTheRange() {
        open();
        LocalDate today = LocalDate.now();
        time.findViewById(R.id.time_s_today).performClick();
        // Today runs from 00:00:00 to 23:59:59 on the same date, with the date in ISO form.
        assertEquals(today + " 00:00:00", label(R.id.time_s_start));
        assertEquals(today + " 23:59:59", label(R.id.time_s_end));
        time.findViewById(R.id.time_s_this_week).performClick();
        // The week runs from Monday to Sunday; LocalDate.with(DayOfWeek) stays inside the same ISO
        // week, so on a Sunday the start lands six days earlier.
        assertEquals(today.with(DayOfWeek.MONDAY) + " 00:00:00", label(R.id.time_s_start));
        assertEquals(today.with(DayOfWeek.SUNDAY) + " 23:59:59", label(R.id.time_s_end));
        time.findViewById(R.id.time_s_this_month).performClick();
        time.findViewById(R.id.time_s_search).performClick();
        // After a this-month search the extras hold bare dates without a time: for a 30-day month,
        // day 1 to day 30.
        assertEquals(102, shadowOf(time).getResultCode());
        assertEquals(today.withDayOfMonth(1).toString(), shadowOf(time).getResultIntent().getStringExtra("serviceBegin"));
        assertEquals(today.withDayOfMonth(today.lengthOfMonth()).toString(), shadowOf(time).getResultIntent().getStringExtra("serviceEnd"));
        assertTrue(time.isFinishing());
    }

    @Test
    public void startAndEndChosenOnTheCalendarSheet() {
        open();
        Dialog sheet = sheet(R.id.time_start_ll);
        // The title is split on 年 and 月, so title[0] is the year and title[1] the month number.
        String[] title = text(sheet.getWindow().getDecorView(), R.id.time_select_dialog_year_title_tv).split("[年月]");
        // Two taps in column 3, in rows 2 and then 3: the first sets the start, and the second,
        // one row lower, sets an end that the check below expects to be seven days later.
        tapDay(sheet, 2, 3);
        tapDay(sheet, 3, 3);
        // substring(0, 10) keeps only the yyyy-MM-dd part of each label.
        String start = label(R.id.time_s_start).substring(0, 10), end = label(R.id.time_s_end).substring(0, 10);
        // a day in the middle of the grid belongs to the month the title names
        assertEquals(String.format("%s-%02d", title[0], Integer.parseInt(title[1])), start.substring(0, 7));
        assertEquals(LocalDate.parse(start).plusDays(7).toString(), end);
        // Committing closes the sheet, while the chosen range stays on the labels for the search.
        sheet.findViewById(R.id.time_select_dialog_commmit_tv).performClick();
        assertFalse(sheet.isShowing());
        time.findViewById(R.id.time_s_search).performClick();
        assertEquals(102, shadowOf(time).getResultCode());
        assertEquals(start, shadowOf(time).getResultIntent().getStringExtra("serviceBegin"));
        assertEquals(end, shadowOf(time).getResultIntent().getStringExtra("serviceEnd"));
    }

    @Test
    public void noRangeOrANewStartWithoutItsEndIsRefused() {
        open();
        // With neither end of the range chosen, search shows the refusal toast.
        time.findViewById(R.id.time_s_search).performClick();
        assertEquals("请选择正确的时间段！", ShadowToast.getTextOfLatestToast());
        Dialog sheet = sheet(R.id.time_start_ll);
        tapDay(sheet, 2, 3);
        tapDay(sheet, 3, 3);
        sheet.findViewById(R.id.time_select_dialog_commmit_tv).performClick();
        // The end sheet is opened only after both a start and an end were committed.
        sheet = sheet(R.id.time_end_ll);
        tapDay(sheet, 4, 3); // a new start after the end chosen before
        sheet.findViewById(R.id.time_select_dialog_commmit_tv).performClick();
        // The new start is later than the kept end, so the end label is reset to 选择时间.
        assertEquals("选择时间", label(R.id.time_s_end));
        // Clearing the toasts makes the next assertion prove that a second toast appeared, rather
        // than reading the first one again.
        ShadowToast.reset();
        time.findViewById(R.id.time_s_search).performClick();
        assertEquals("请选择正确的时间段！", ShadowToast.getTextOfLatestToast());
        // A refused search leaves the screen open.
        assertFalse(time.isFinishing());
    }
}
