/*
 * Drives the main screen's grab tab against the in-memory backend. It checks that a grabbed order
 * leaves the grab list and shows up in the wait tab, and that only a pull-down fetches again.
 * Orders 1008 and 1009 are the open orders the grab list shows. The backend's updateGrabWorkOrder,
 * called for waiter W002, takes them away without the screen's knowledge.
 */
package com.garrivex.waiter.fragment;

import android.content.Intent;
import android.view.View;

import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.MainActivity;
import com.garrivex.waiter.activity.WorkDetilActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TakeFragmentTest extends ListScreens {

    /** The grab tab, blank on opening, then its "暂无数据，点击刷新" tapped. */
    private static View grabList(MainActivity main) {
        // Clicking rbtake switches main to the grab tab, and settle lets the switch finish before
        // the list is looked up.
        main.findViewById(R.id.rbtake).performClick();
        settle();
        View list = main.findViewById(R.id.take_pull_holder);
        assertEquals(0, rows(list).size());
        View noData = list.findViewById(R.id.default_nodata);
        assertEquals(View.VISIBLE, noData.getVisibility());
        noData.performClick();
        settle();
        // The same list view is returned and kept, so later rows(list) calls read whatever it
        // holds after each reload.
        return list;
    }

    @Test
    public void aGrabbedOrderLeavesTheGrabListForTheWaitersOrders() {
        ActivityController<MainActivity> main = startMain();
        View list = grabList(main.get());
        assertEquals(asList("1008", "1009"), rows(list));
        click(list, 0);
        Intent toDetail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WorkDetilActivity.class.getName(), toDetail.getComponent().getClassName());
        // Type 2 opens the detail as a grab, while the wait tab's rows open it with type 1.
        assertEquals(2, toDetail.getIntExtra("type", -1));
        // Main is paused while the detail is in front. It is resumed only after answer hands back
        // the finished detail, and that is when its rows change.
        main.pause();
        WorkDetilActivity detail = screen(WorkDetilActivity.class, toDetail);
        detail.findViewById(R.id.work_detil_btn).performClick();
        settle();
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        answer(main.get(), toDetail, detail);
        main.resume();
        settle();
        assertEquals(asList("1009"), rows(list));
        main.get().findViewById(R.id.rbwait).performClick();
        settle();
        // The grabbed order now carries the logged-in waiter's id, so the wait tab lists it.
        assertTrue(rows(main.get().findViewById(R.id.wait_pull_holder)).contains("1008"));
    }

    @Test
    public void aPullDownFetchesAgainAPullUpOnlyEndsTheSpinner() {
        View list = grabList(startMain().get());
        // A failed pull-down must end the spinner and keep the rows already shown.
        offline(() -> pull(list, true));
        assertFalse(refreshing(list));
        assertEquals(asList("1008", "1009"), rows(list));
        // W002 grabs 1008 on the backend. A pull-up must not fetch, so 1008 stays until the next
        // pull-down.
        call("updateGrabWorkOrder", "workOrderId", "1008", "tenantsId", "T01", "waiterId", "W002");
        pull(list, false);
        assertFalse(refreshing(list));
        assertEquals(asList("1008", "1009"), rows(list));
        pull(list, true);
        assertEquals(asList("1009"), rows(list));
        call("updateGrabWorkOrder", "workOrderId", "1009", "tenantsId", "T01", "waiterId", "W002");
        // With both orders taken, the backend answers code 404 with its empty-list text. The
        // screen toasts that text and then shows the no-data view.
        pull(list, true);
        assertEquals("没有符合条件的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.default_nodata).getVisibility());
    }
}
