/*
 * Tests the personal tab of the main screen against a backend. After an avatar and orders are
 * seeded, the tab must show the waiter's details and order counts. It must recount when it comes
 * back to the front, and each of its rows must open the right screen. Two further tests clear the
 * stored user before the tab loads. With the screen open, the tab logs out and goes to login; if
 * the screen was destroyed first, it only logs out.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.DoingUnDoActivtiy;
import com.garrivex.waiter.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AgainstBackend {

    /**
     * Reads a TextView's current text by id so it can be compared with loaded values.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWaiterAndCountsAndOpensTheScreens() throws Exception {
        login();
        // Creates a test picture in the app cache and reads its bytes, to be uploaded as the
        // waiter's icon.
        byte[] jpeg = Files.readAllBytes(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.jpg")).toPath());
        // The icon goes Base64-encoded in iconData.
        call("waiterEdit", "id", "W001", "tenantsId", "T01", "iconData", Base64.getEncoder().encodeToString(jpeg), "sex", "");
        // the counts are of the last 30 days: 2 seed orders to do today (the third is tomorrow),
        // 97 new ones today, none of 40 days ago
        for (int i = 0; i < 98; i++) {
            // i == 0 puts one order 40 days back, outside the 30-day window, so 97 of the 98 land
            // today; with the 2 seed orders that makes 99 to do.
            String day = LocalDate.now().minusDays(i == 0 ? 40 : 0).toString();
            call("waiterOrder", "waiterId", "W001", "customerUkey", "C0001", "serviceItemId", "I01",
                    "serviceBegin", day + " 09:00:00", "serviceEnd", day + " 10:00:00");
        }

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = screen.get();
        activity.findViewById(com.garrivex.waiter.R.id.rbMine).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ImageView avatar = activity.findViewById(R.id.custom);
        // The tab loads asynchronously, so the test waits for the name, the count of 99 and an
        // avatar 30 pixels wide, which is the uploaded picture's width.
        waitUntil(() -> text(activity, R.id.name).equals("李明") && text(activity, R.id.unfin_text).equals("99")
                && avatar.getDrawable().getIntrinsicWidth() == 30);
        // one more today: over 99, counted again on return to the tab
        String today = LocalDate.now().toString();
        call("waiterOrder", "waiterId", "W001", "customerUkey", "C0001", "serviceItemId", "I01",
                "serviceBegin", today + " 09:00:00", "serviceEnd", today + " 10:00:00");
        // Pausing and resuming makes the tab reload, now with 100 orders to do.
        screen.pause().resume();
        // A count above 99 is shown capped as "99+".
        waitUntil(() -> text(activity, R.id.unfin_text).equals("99+"));
        // The remaining fields come from the same load: phone number, tenant, level, and the
        // counts in progress and finished.
        assertEquals("13800000001", text(activity, R.id.birthdate));
        assertEquals("阳光居家养老服务中心", text(activity, R.id.rt_tenant_address));
        assertEquals("LV.3", text(activity, R.id.level_show));
        assertEquals("1", text(activity, R.id.ing_text));
        assertEquals("3", text(activity, R.id.finish_text));

        // Each row gives the view to tap, the screen it must start, and the "data" extra it must
        // carry, or null where none is sent.
        Object[][] taps = {{R.id.unfin_lay, DoingUnDoActivtiy.class, "undone"}, {R.id.ing_lay, DoingUnDoActivtiy.class, "doing"},
                {R.id.finish_lay, DoingUnDoActivtiy.class, "done"}, {R.id.edit_lay, PersonDataActivity.class, null},
                {R.id.mine_notify, NotifyShowActivity.class, null}, {R.id.mine_setting, SettingActivity.class, null}};
        for (Object[] tap : taps) {
            activity.findViewById((int) tap[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the screen its
            // own tap started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tap[1]).getName(), started.getComponent().getClassName());
            assertEquals(tap[2], started.getSerializableExtra("data"));
        }
    }

    @Test
    public void withNoUserToLoadItLogsOutToLogin() {
        login();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // the stored user is gone (e.g. cleared by another screen) before the tab loads it
        User.clearCurrentUser();
        // The tab is tapped after the user was cleared, so its load finds no user.
        activity.findViewById(com.garrivex.waiter.R.id.rbMine).performClick();
        // On that failure the tab must show the re-login toast, start login, finish the screen and
        // leave no user stored.
        waitUntil(activity::isFinishing);
        assertEquals("获取用户信息失败,请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.isLogin());
        assertNull(User.getCurrentUser());
    }

    @Test
    public void aNoUserReplyAfterTheScreenClosedOnlyLogsOut() {
        login();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        User.clearCurrentUser();
        screen.get().findViewById(com.garrivex.waiter.R.id.rbMine).performClick();
        // Runs the pending fragment transaction now so the tab's load starts before the screen is
        // torn down.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        // closed before the reply comes
        screen.pause().stop().destroy();
        // After destroy, the toast is still shown and the user is still logged out, but no screen
        // may be started.
        waitUntil(() -> "获取用户信息失败,请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        assertFalse(User.isLogin());
    }
}
