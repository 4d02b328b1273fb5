/*
 * Robolectric tests of starting a new work order for customer C0001, run against the server. open
 * logs in and builds StartWorkActivity with the customer object the server returns for C0001 and
 * its code. pickItem goes through ServiceActivity's four-item list. pick opens a date or time
 * picker, drags one wheel by whole rows with synthetic touch events, then confirms. The tests
 * cover the default times, pricing by the hour, the submit checks for item, end time and address,
 * and a server refusal that leaves the screen ready to send again.
 */
package com.garrivex.fuwuyun.fuwuyun_order.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_order.R;
import com.garrivex.fuwuyun.fuwuyun_order.bean.CustomerBean;
import com.garrivex.fuwuyun.fuwuyun_order.bean.ServerItem;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartWorkActivityTest extends AgainstBackend {
    /**
     * Today's date in ISO form (yyyy-MM-dd), which matches the date text the screen shows.
     */
    private static final String TODAY = LocalDate.now().toString();
    private StartWorkActivity activity;

    /** Opened as WriteCodeActivity opens it for C0001. */
    @Before
    public void open() {
        login();
        // The customer extra is the object of a startOrderForm reply, parsed with Gson into a
        // CustomerBean.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), StartWorkActivity.class)
                .putExtra("customer", new Gson().fromJson(call("startOrderForm", "tenantsId", "T01", "customerUkey", "C0001"), CustomerBean.class).getObject())
                .putExtra("codeUkey", "C0001");
        activity = Robolectric.buildActivity(StartWorkActivity.class, i).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item row and picks that row of ServiceActivity's list. */
    private void pickItem(int row) {
        activity.findViewById(R.id.service_ll_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, pick.intent).setup().get();
        ListView list = service.findViewById(R.id.service_item_list);
        // The item list loads from the server, and four items are expected.
        waitUntil(() -> list.getCount() == 4);
        list.performItemClick(null, row, row);
        // Picking a row finishes ServiceActivity with its result, which is then handed back by
        // hand.
        assertTrue(service.isFinishing());
        shadowOf(activity).receiveResult(pick.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
    }

    /** Opens the picker from that row, drags one wheel by whole rows (up = later) and confirms. */
    private void pick(int row, int wheelId, int rows) {
        activity.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View wheel = picker.findViewById(wheelId);
        // a wheel row is three lines of its 16sp text
        int h = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 3);
        long t = SystemClock.uptimeMillis();
        // Moving up by rows × h steps the wheel forward that many rows. A negative count drags it
        // down to earlier values.
        float y = 400, to = y - rows * h;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, to, 0));
        // held still before lifting, so no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 10, to, 0));
        picker.findViewById(R.id.datepicker_commit_btn).performClick();
        // Confirming must close the picker.
        assertFalse(picker.isShowing());
    }

    private void commitAndWaitFor(String toast) {
        // Resets the toast first, so an earlier toast with the same text cannot end the wait.
        ShadowToast.reset();
        activity.findViewById(R.id.service_btn_commit).performClick();
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private TextView resultDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing. Otherwise it returns the content text view of
        // the result dialog.
        return d != null && d.isShowing() ? d.findViewById(R.id.ntt_dialog_content) : null;
    }

    @Test
    public void aPerHourItemAndPickedTimesMakeAnOrderThatShowsInThePendingTab() {
        // The main screen is set up and then paused, so the pending list's refresh can be observed
        // when it resumes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView pending = main.get().findViewById(R.id.today_work_list);
        waitUntil(() -> pending.getCount() > 0);
        main.pause();

        assertEquals("王秀英", text(R.id.service_tv_customer));
        // The defaults are today's date and a 09:00 to 11:00 slot.
        assertEquals(TODAY, text(R.id.service_tv_time));
        assertEquals(TODAY + " 09:00", text(R.id.service_tv_time_start));
        assertEquals(TODAY + " 11:00", text(R.id.service_tv_time_end));

        pickItem(0);
        assertEquals("居家保洁", text(R.id.service_tv_item));
        assertEquals("50￥", text(R.id.service_et_money));
        // This item shows the price button; the item at row 3 hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_search).getVisibility());

        // the next day of this month's wheel
        LocalDate today = LocalDate.now();
        // Tomorrow within this month. On the last day the modulo wraps to the 1st: day 31 of a
        // 31-day month gives 31 % 31 + 1 = 1.
        String day = today.withDayOfMonth(today.getDayOfMonth() % today.lengthOfMonth() + 1).toString();
        pick(R.id.service_ll_time, R.id.lv_date_day, 1);
        assertEquals(day, text(R.id.service_tv_time));
        assertEquals(day + " 09:00", text(R.id.service_tv_time_start));
        // Changing the date resets the start to 09:00 and the end to five minutes after it.
        assertEquals(day + " 09:05", text(R.id.service_tv_time_end));
        pick(R.id.service_ll_time_start, R.id.lv_time_hour, 1);
        assertEquals(day + " 10:00", text(R.id.service_tv_time_start));
        // Moving the start forward an hour moves the end with it, so the gap stays five minutes.
        assertEquals(day + " 10:05", text(R.id.service_tv_time_end));
        pick(R.id.service_ll_time_end, R.id.lv_time_hour, 2);
        // Two rows forward on the hour wheel moves the end from 10:05 to 12:05.
        assertEquals(day + " 12:05", text(R.id.service_tv_time_end));

        // 2 whole hours at 50, however often it is pressed
        activity.findViewById(R.id.btn_search).performClick();
        activity.findViewById(R.id.btn_search).performClick();
        // 10:00 to 12:05 counts as 2 whole hours, and 2 × 50 = 100. The second press gives the
        // same total rather than adding to it.
        assertEquals("100￥", text(R.id.service_et_money));

        activity.findViewById(R.id.service_btn_commit).performClick();
        waitUntil(() -> resultDialogText() != null);
        assertEquals("发起工单成功!", resultDialogText().getText().toString());
        // The right button of the result dialog sets isRefresh and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ntt_dialog_right).performClick();
        assertTrue(SPUtil.getBoolean("isRefresh", false));
        assertTrue(activity.isFinishing());

        JsonObject order = null;
        // The new order is found among the open orders by its start time, which the server stores
        // with seconds.
        for (JsonElement o : call("historyNoHandled", "waiterId", "W001").getAsJsonObject("object").getAsJsonArray("result")) {
            if (o.getAsJsonObject().get("serviceBegin").getAsString().equals(day + " 10:00:00")) order = o.getAsJsonObject();
        }
        assertNotNull(order);
        assertEquals("居家保洁", order.get("serviceItemName").getAsString());
        assertEquals(day + " 12:05:00", order.get("serviceEnd").getAsString());
        assertEquals("100", order.get("serviceMoney").getAsString());
        assertEquals(3, order.get("workStatus").getAsInt());

        String id = order.get("id").getAsString();
        // Resuming reloads the pending list, which must then contain the new order. The reload
        // also clears isRefresh.
        main.resume();
        waitUntil(() -> {
            for (int i = 0; i < pending.getCount(); i++) {
                if (id.equals(((WorkDt) pending.getItemAtPosition(i)).getId())) return true;
            }
            return false;
        });
        assertFalse(SPUtil.getBoolean("isRefresh", false));
    }

    @Test
    public void anHourlyPriceWithDecimalsMakesItsTotal() {
        activity.findViewById(R.id.service_ll_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        ServerItem item = new ServerItem();
        item.setId("I01");
        item.setName("居家保洁");
        item.setServiceMoney("50.5");
        item.setUnitType("1");
        // The item is handed back directly with result code 1000 instead of through
        // ServiceActivity, so that its price can have decimals.
        shadowOf(activity).receiveResult(pick.intent, 1000, new Intent().putExtra("serviceitem", item));
        // the booked 09:00 to 11:00: 2 hours
        activity.findViewById(R.id.btn_search).performClick();
        // The default 2 hours at 50.5 gives 101.0, and the total keeps its decimal form.
        assertEquals("101.0￥", text(R.id.service_et_money));
    }

    @Test
    public void anUnknownScannedCodeLeavesTheTimeRowsIdle() {
        // Opened with only a "code" extra, for a customer the server does not know.
        StartWorkActivity scanned = Robolectric.buildActivity(StartWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StartWorkActivity.class).putExtra("code", "X0000")).setup().get();
        waitUntil(() -> "未找到该用户，请核对用户唯一码".equals(ShadowToast.getTextOfLatestToast()));
        for (int row : new int[]{R.id.service_ll_time, R.id.service_ll_time_start, R.id.service_ll_time_end}) {
            scanned.findViewById(row).performClick();
        }
        // No picker dialog, meaning one with the commit button, was shown for any of the three
        // rows.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.datepicker_commit_btn) != null));
    }

    @Test
    public void submittingRefusesNoItemAnEndBeforeTheStartAndNoAddress() {
        // With no item picked, submitting is refused first.
        commitAndWaitFor("请选择服务项目");

        pickItem(2);
        assertEquals("陪同就医", text(R.id.service_tv_item));
        // Dragging the end hour down 3 rows from 11:00 gives 08:00, which is before the 09:00
        // start.
        pick(R.id.service_ll_time_end, R.id.lv_time_hour, -3);
        assertEquals(TODAY + " 08:00", text(R.id.service_tv_time_end));
        ShadowToast.reset();
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals("请确认服务结束时间，不在符合服务时间段内", ShadowToast.getTextOfLatestToast());
        // After the refusal the amount still shows this item's 60￥.
        assertEquals("60￥", text(R.id.service_et_money));
        // Submitting also refuses an end time before the start.
        commitAndWaitFor("请确认服务结束时间，不在符合服务时间段内");

        // Four rows forward takes the end from 08:00 to 12:00, after the start, so only the
        // cleared address is left to refuse.
        pick(R.id.service_ll_time_end, R.id.lv_time_hour, 4);
        ((TextView) activity.findViewById(R.id.service_et_address)).setText("");
        commitAndWaitFor("请填写服务地址");
        // nothing was sent: the seed's four open orders only
        assertEquals(4, call("historyNoHandled", "waiterId", "W001").getAsJsonObject("object").getAsJsonArray("result").size());
    }

    @Test
    public void aServerRefusalShowsItsMessageAndTheOrderCanBeSentAgain() {
        pickItem(3);
        // This item hides the price button, so the order goes out at its listed amount.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_search).getVisibility());
        // the stored waiter is unknown to the server
        SPUtil.saveString(Constants.INSTANCE.getUSER_ID(), "W999");
        commitAndWaitFor("用户不存在");
        // Runs pending main-thread work, so a result dialog queued by the refusal would be showing
        // by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(resultDialogText());
        assertFalse(SPUtil.getBoolean("isRefresh", false));
        assertFalse(activity.isFinishing());

        // Restores the real waiter id, and the same filled form is sent again.
        SPUtil.saveString(Constants.INSTANCE.getUSER_ID(), "W001");
        activity.findViewById(R.id.service_btn_commit).performClick();
        waitUntil(() -> resultDialogText() != null);
        assertEquals("发起工单成功!", resultDialogText().getText().toString());
    }
}
