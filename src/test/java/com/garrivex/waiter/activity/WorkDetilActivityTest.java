/*
 * Tests of the work-order detail screen for each way it is opened: without a type (a notice), with
 * type 1 to sign in or out, and with type 2 for an order that may already be grabbed. open()
 * fetches the order, turns it into a WorkDt for the work_id extra and adds the type only when one
 * is given.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.view.View;

import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WorkDetilActivityTest extends ListScreens {

    /**
     * Returns the decor view so that text() and findViewById can reach every view in the window.
     */
    private static View detail(String id, Integer type) {
        return open(id, type).getWindow().getDecorView();
    }

    private static WorkDetilActivity open(String id, Integer type) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkDetilActivity.class).putExtra("work_id",
                new Gson().fromJson(call("getWorkOrder", "workOrderId", id).get("object"), WorkDt.class));
        // A null type leaves the extra out entirely, which is the notice case.
        if (type != null) intent.putExtra("type", type);
        return screen(WorkDetilActivity.class, intent);
    }

    @Test
    public void showsTheOrderWithItsServiceContentAndNoActionForANotice() {
        View detail = detail("1001", null);
        assertEquals("王秀英", text(detail, R.id.work_name));
        assertEquals("客厅和厨房清洁", text(detail, R.id.service_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.service_content_layer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.work_detil_btn).getVisibility());
    }

    @Test
    public void type1SignsInOrOutByStatus() {
        // Orders 1001 and 1004 expect the button to read 签入 and 签出; each click must start
        // WorkAssignActivity carrying that same order.
        for (String[] c : new String[][]{{"1001", "签入"}, {"1004", "签出"}}) {
            View detail = detail(c[0], 1);
            assertEquals(c[1], text(detail, R.id.work_detil_btn));
            detail.findViewById(R.id.work_detil_btn).performClick();
            Intent assign = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WorkAssignActivity.class.getName(), assign.getComponent().getClassName());
            assertEquals(c[0], ((WorkDt) assign.getSerializableExtra("work_id")).getId());
        }
        // Order 1005 gets no button, even with type 1.
        assertEquals(View.GONE, detail("1005", 1).findViewById(R.id.work_detil_btn).getVisibility());
    }

    @Test
    public void type2RefusesAnOrderGrabbedMeanwhile() {
        // Another waiter, W002, grabs order 1008 first, so this screen's own grab is turned down.
        call("updateGrabWorkOrder", "workOrderId", "1008", "tenantsId", "T01", "waiterId", "W002");
        WorkDetilActivity detail = open("1008", 2);
        detail.findViewById(R.id.work_detil_btn).performClick();
        settle();
        assertEquals("该工单已被抢", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal.
        assertFalse(detail.isFinishing());
    }
}
