/*
 * Checks the new-order tab of MainActivity. Its scan control starts CaptureActivity with a "data"
 * extra of 2, and its type-the-code control starts WriteCodeActivity.
 */
package com.garrivex.fuwuyun.fuwuyun_order;

import android.content.Intent;
import android.os.Looper;

import com.garrivex.fuwuyun.fuwuyun_order.ui.CaptureActivity;
import com.garrivex.fuwuyun.fuwuyun_order.ui.WriteCodeActivity;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderFragmentTest extends AgainstBackend {

    @Test
    public void theTabOffersScanAndTypingTheCode() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rborder).performClick();
        // Running the main looper attaches the tab's fragment before its controls are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the screens started while MainActivity came up, so the next started screen is the
        // one the control launched.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.find_cap).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The extra comes back as a boxed Integer, which assertEquals compares with the boxed 2.
        assertEquals(2, scan.getSerializableExtra("data"));

        main.findViewById(R.id.find_write_code).performClick();
        assertEquals(WriteCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
