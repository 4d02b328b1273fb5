/*
 * Robolectric tests of the scan screen from each place that opens it: the login name field, the
 * new-order tab and the pending tab. No camera runs, so scan posts a decode-succeeded message
 * straight to BarcodeView's private result handler. follow checks the class of the next started
 * screen and builds it. scanFrom logs in, opens MainActivity, switches tab when needed and taps
 * the scan control. The backend's customers decide the outcome: one open order opens its detail,
 * several open a list, and an unknown code shows the server's message and leaves the screen
 * scanning.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.MainActivity;
import com.garrivex.waiter.activity.ScanListActivity;
import com.garrivex.waiter.activity.WorkDetilActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CaptureActivityTest extends AgainstBackend {

    @Before
    public void allowTheCamera() {
        // Runs before each test, so the scan screen finds the camera permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The camera can't open here: the decoded text reaches the screen as the library's decoder hands it on. */
    private static void scan(CaptureActivity capture, String text) {
        BarcodeView view = ((DecoratedBarcodeView) capture.findViewById(R.id.capture_barcode_view)).getBarcodeView();
        try {
            // resultHandler is a private field, so it is read by reflection. If the field is
            // missing, the test fails with an AssertionError.
            Field handler = BarcodeView.class.getDeclaredField("resultHandler");
            handler.setAccessible(true);
            // The message carries a BarcodeResult wrapping a QR_CODE Result that holds only the
            // text, with no raw bytes, points or image.
            Message.obtain((Handler) handler.get(view), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                    new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    /** The scan control of a tab of the main screen (0: the first, the pending tab). */
    private CaptureActivity scanFrom(int tab, int control) {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (tab != 0) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clears what MainActivity started while loading, so that follow sees the screen the
        // control launched.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(control).performClick();
        return follow(main, CaptureActivity.class);
    }

    private CaptureActivity scanFromThePendingTab() {
        // The pending tab is the one showing at start, so no tab is clicked first.
        return scanFrom(0, R.id.toolbar_right_icon);
    }

    @Test
    public void aScanFillsTheLoginName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_img_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // Sets the calling activity so the scan screen has a caller to return its result to.
        shadowOf(capture).setCallingActivity(login.getComponentName());

        scan(capture, "waiter01");
        waitUntil(capture::isFinishing);
        // The result is passed back to the login screen by hand, as in a real return from the scan
        // screen.
        shadowOf(login).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("waiter01", ((TextView) login.findViewById(R.id.login_username)).getText().toString());
    }

    @Test
    public void aScanFromTheNewOrderTabStartsWorkForThatCustomer() {
        CaptureActivity capture = scanFrom(R.id.rborder, R.id.find_cap);
        scan(capture, "C0002");
        waitUntil(capture::isFinishing);
        StartWorkActivity start = follow(capture, StartWorkActivity.class);
        TextView customer = start.findViewById(R.id.service_tv_customer);
        // StartWorkActivity loads the customer from the server, so the test waits for the name to
        // appear.
        waitUntil(() -> customer.getText().toString().equals("赵建国"));
        assertEquals("东城区和平里东街12号", ((TextView) start.findViewById(R.id.service_et_address)).getText().toString());
    }

    @Test
    public void aScanFromThePendingTabOpensTheCustomersOneOpenOrder() {
        // C0001's order 1004 (signed in) is signed out, so 1001 is its only open one
        call("signOut", "id", "1004", "waiterId", "W001");
        CaptureActivity capture = scanFromThePendingTab();
        scan(capture, "C0001");
        waitUntil(capture::isFinishing);
        WorkDetilActivity detail = follow(capture, WorkDetilActivity.class);
        // The detail screen receives the order as a WorkDt under "work_id", with "type" set to 1.
        assertEquals("1001", ((WorkDt) detail.getIntent().getSerializableExtra("work_id")).getId());
        assertEquals(1, detail.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void severalOpenOrdersOpenAListWhoseRowsOpenTheDetail() {
        CaptureActivity capture = scanFromThePendingTab();
        scan(capture, "C0001");
        waitUntil(capture::isFinishing);
        ScanListActivity list = follow(capture, ScanListActivity.class);
        ListView rows = list.findViewById(R.id.today_work_list);
        // C0001 has two open orders here, so the list shows two rows.
        assertEquals(2, rows.getCount());
        // Clicks position 1 with id 1, which is order 1001, still waiting to be signed in.
        rows.performItemClick(null, 1, 1);
        WorkDetilActivity detail = follow(list, WorkDetilActivity.class);
        assertEquals("1001", ((WorkDt) detail.getIntent().getSerializableExtra("work_id")).getId());
        assertEquals("签入", ((TextView) detail.findViewById(R.id.work_detil_btn)).getText().toString());
    }

    @Test
    public void anUnknownCodeFromThePendingTabShowsTheServersMessageThenTheNextScanGoesOn() {
        CaptureActivity capture = scanFromThePendingTab();
        scan(capture, "C0404");
        waitUntil(() -> "未找到该用户，请核对用户唯一码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
        Intent next = shadowOf(capture).getNextStartedActivity();
        // The intent's text is the assertion message, so an unexpected start shows what was
        // launched.
        assertNull(String.valueOf(next), next);
        // The same screen accepts a second scan after the refusal and goes on to the list.
        scan(capture, "C0001");
        waitUntil(capture::isFinishing);
        follow(capture, ScanListActivity.class);
    }
}
