/*
 * Drives the customer-code entry screen against a backend after a login. Each test types a code
 * into the entry field and taps find. A known code must finish the screen and start the work-start
 * screen, carrying the code and the customer the server returned. A blank or unknown code must
 * only show a toast and leave the screen open.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.content.Intent;
import android.widget.EditText;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.bean.Customer;
import com.garrivex.testing.AgainstBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class WriteCodeActivityTest extends AgainstBackend {
    private WriteCodeActivity activity;

    @Before
    public void open() {
        login();
        // login() runs first so the screen is created with a signed-in user, and setup() then
        // takes it through create, start and resume.
        activity = Robolectric.buildActivity(WriteCodeActivity.class).setup().get();
    }

    /**
     * Sets the entry text and taps find; every case in this class starts from this pair of steps.
     */
    private void find(String code) {
        ((EditText) activity.findViewById(R.id.write_sn_code_sn)).setText(code);
        activity.findViewById(R.id.find_btn).performClick();
    }

    @Test
    public void aCustomersCodeOpensStartWorkWithThatCustomer() {
        find("C0001");
        // The lookup answers asynchronously, so the test waits for finish() before reading the
        // started intent.
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C0001", next.getStringExtra("codeUkey"));
        assertEquals("王秀英", ((Customer) next.getSerializableExtra("customer")).getCustomerName());
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        // Whitespace-only input counts as empty, and its toast is checked without any wait, so the
        // refusal must happen on the click itself.
        find("   ");
        assertEquals("请输入用户唯一码", ShadowToast.getTextOfLatestToast());

        // An unknown code is answered by the server, so the test waits for the not-found toast;
        // afterwards no screen may have been started and the activity must still be open.
        find("C0404");
        waitUntil(() -> "未找到该用户，请核对用户唯一码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
