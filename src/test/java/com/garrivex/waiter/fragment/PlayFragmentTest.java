/*
 * Tests of the all-orders tab inside MainActivity and of its row adapter: paging through the
 * waiter's orders, a row with no service item name, reloading after a date range comes back from
 * TimeSelectionActivity, and keeping its rows after a failed load and after the pending list
 * reloads.
 */
package com.garrivex.waiter.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;

import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.MainActivity;
import com.garrivex.waiter.activity.TimeSelectionActivity;
import com.garrivex.waiter.adapter.AllListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayFragmentTest extends ListScreens {

    /**
     * Switches to the all-orders tab and returns its pull holder, which rows, pull and refreshing
     * then read.
     */
    private static View allList(MainActivity main) {
        main.findViewById(R.id.rbplay).performClick();
        settle();
        return main.findViewById(R.id.play_pull_holder);
    }

    @Test
    public void pagesAllTheWaitersOrders() {
        // Four extra orders for W001 take the list past one page: ten rows at first, eleven after
        // loading more.
        addOrders("W001", 4);
        View list = allList(startMain().get());
        assertEquals(10, rows(list).size());
        assertEquals("1002", rows(list).get(0));
        // pull(list, false) loads the next page; the second such pull finds nothing more, shows
        // the no-data toast and leaves the count at 11.
        pull(list, false);
        assertEquals(11, rows(list).size());
        pull(list, false);
        assertEquals("没有符合条件的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows(list).size());
        // After an empty page the list must not be left refreshing.
        assertFalse(refreshing(list));
    }

    @Test
    public void aRowWithoutItsServiceItemNameShowsNone() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty WorkDt has no service item name, and its row must show an empty string.
        View row = new AllListAdapter(app, R.layout.work_list_item, asList(new WorkDt()), 1).getView(0, null, new FrameLayout(app));
        assertEquals("", text(row, R.id.work_project));
    }

    @Test
    public void theRangeFromTheCalendarReloadsTheList() {
        ActivityController<MainActivity> main = startMain();
        View list = allList(main.get());
        main.get().findViewById(R.id.toolbar_right_icon).performClick();
        Intent toTime = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TimeSelectionActivity.class.getName(), toTime.getComponent().getClassName());
        // Pausing before the result and resuming after it mirrors the trip to the calendar screen;
        // the reload then lists only today's orders, 1003 and 1001.
        main.pause();
        pickToday(main.get(), toTime);
        main.resume();
        settle();
        assertEquals(asList("1003", "1001"), rows(list));
    }

    @Test
    public void theListOutlivesAFailedLoadAndThePendingListsReply() {
        MainActivity main = startMain().get();
        View list = allList(main);
        // The first refresh runs offline and fails, leaving an empty list that is not stuck
        // refreshing; a second refresh, online, loads all seven orders.
        offline(() -> pull(list, true));
        assertFalse(refreshing(list));
        assertEquals(0, rows(list).size());
        pull(list, true);
        assertEquals(7, rows(list).size());
        main.findViewById(R.id.rbwait).performClick();
        settle();
        drag(main.findViewById(R.id.wait_pull_holder), true); // the pending list reloads
        main.findViewById(R.id.rbplay).performClick(); // while the user goes back to all orders
        settle();
        // The pending list's reply must not replace the all-orders rows, which stay at seven.
        assertEquals(7, rows(list).size());
    }
}
