/*
 * Tests the push-notice list against a backend, using helpers this class inherits. The list loads
 * the waiter's notices, and drags on the pull view refresh or load more without duplicating rows.
 * A tap on a row opens that work order, and a pull while offline ends without changing the list. A
 * newly registered waiter with no notices sees the empty-data view.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.activity.WorkDetilActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotifyShowActivityTest extends ListScreens {

    /** Drags the pull view by dy (down > 0 refreshes, up < 0 loads more). */
    private static void pull(View view, float dy) {
        // All four events share down time t and are spaced 10 ms apart, so the view reads them as
        // one gesture.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's vertical middle, 10 px from the left, and moves in two
        // halves so the view sees movement before the lift; with dy 600 the moves go to y+300,
        // then y+600.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static String content(ListView list, int position) {
        // Inflates a row through the adapter without attaching it and reads its content text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_content)).getText().toString();
    }

    @Test
    public void listsPushRecordsRefreshesAndOpensTheOrder() {
        login();
        NotifyShowActivity activity = Robolectric.buildActivity(NotifyShowActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.today_work_list);
        // Waits for the 7 seed notices to load.
        waitUntil(() -> list.getCount() == 7);
        assertTrue(content(list, 0).contains("您有新工单"));

        // a new push on the server; pull down shows it, pull up adds no copies
        call("updateGrabWorkOrder", "workOrderId", "1008", "tenantsId", "T01", "waiterId", "W001");
        ViewGroup pullView = activity.findViewById(R.id.today_pullrefresh);
        // The header is the first child and the footer the last; each is visible only while its
        // refresh or load is running.
        View header = pullView.getChildAt(0), footer = pullView.getChildAt(pullView.getChildCount() - 1);
        pull(pullView, 600);
        // The header must show at once on release and hide when the reply arrives, by which time
        // the list has 8 rows.
        assertEquals(View.VISIBLE, header.getVisibility());
        waitUntil(() -> header.getVisibility() == View.GONE);
        assertEquals(8, list.getCount());
        assertTrue(content(list, 0).startsWith("抢单成功"));
        // Selecting the last row and idling the main looper lays the list out at its end, so an
        // upward drag loads more instead of scrolling.
        list.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pullView, -600);
        assertEquals(View.VISIBLE, footer.getVisibility());
        waitUntil(() -> footer.getVisibility() == View.GONE);
        // Loading more still gives 8 rows, so the next page must not repeat notices already shown.
        assertEquals(8, list.getCount());

        // Tapping the newest notice starts its detail only after a reply, so the test polls with
        // peekNextStartedActivity, which leaves the intent in place.
        shadowOf(list).performItemClick(0);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkDetilActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1008", ((WorkDt) detail.getSerializableExtra("work_id")).getId());
    }

    @Test
    public void aPullWithTheServerDownEndsAndKeepsTheList() {
        login();
        NotifyShowActivity activity = Robolectric.buildActivity(NotifyShowActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.today_work_list);
        waitUntil(() -> list.getCount() == 7);
        ViewGroup pullView = activity.findViewById(R.id.today_pullrefresh);
        // Inside offline() the pull must still end and hide the header, and all 7 rows must
        // remain.
        offline(() -> {
            pull(pullView, 600);
            waitUntil(() -> pullView.getChildAt(0).getVisibility() == View.GONE);
        });
        assertEquals(7, list.getCount());
    }

    @Test
    public void aWaiterWithoutNoticesSeesTheEndedEmptyList() {
        String mobile = "13900009999";
        // Registers a new waiter with a fresh check code and stores the user from the login reply,
        // so this screen loads for a waiter with no notices.
        String code = call("getCheckCode", "mobile", mobile).get("object").getAsString();
        call("waiterRegister", "tenantsId", "T01", "name", "新人", "mobile", mobile, "identifyNo", "110101199001010011",
                "password", "123456", "checkCode", code);
        User.saveCurrentUser(new Gson().fromJson(call("waiterLogin", "waiterUkey", mobile, "password", "123456"), PersonalBean.class).getObject());

        NotifyShowActivity activity = Robolectric.buildActivity(NotifyShowActivity.class, new Intent()).setup().get();
        View noData = activity.findViewById(R.id.default_nodata);
        // With no notices the empty-data view becomes visible and the list has 0 rows.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.today_work_list)).getCount());
    }
}
