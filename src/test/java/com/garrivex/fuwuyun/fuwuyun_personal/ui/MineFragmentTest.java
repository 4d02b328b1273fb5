package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Intent;
import android.os.Looper;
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

    private static MainActivity openMineTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        activity.findViewById(com.garrivex.waiter.R.id.rbMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWaiterAndCountsAndOpensTheScreens() throws Exception {
        login();
        byte[] jpeg = Files.readAllBytes(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.jpg")).toPath());
        call("waiterEdit", "id", "W001", "tenantsId", "T01", "iconData", Base64.getEncoder().encodeToString(jpeg), "sex", "");
        // 3 seed orders to do + 97 new ones: over 99
        String today = LocalDate.now().toString();
        for (int i = 0; i < 97; i++) {
            call("waiterOrder", "waiterId", "W001", "customerUkey", "C0001", "serviceItemId", "I01",
                    "serviceBegin", today + " 09:00:00", "serviceEnd", today + " 10:00:00");
        }

        MainActivity activity = openMineTab();
        ImageView avatar = activity.findViewById(R.id.custom);
        waitUntil(() -> text(activity, R.id.name).equals("李明") && text(activity, R.id.unfin_text).equals("99+")
                && avatar.getDrawable().getIntrinsicWidth() == 30);
        assertEquals("13800000001", text(activity, R.id.birthdate));
        assertEquals("阳光居家养老服务中心", text(activity, R.id.rt_tenant_address));
        assertEquals("LV.3", text(activity, R.id.level_show));
        assertEquals("1", text(activity, R.id.ing_text));
        assertEquals("3", text(activity, R.id.finish_text));

        Object[][] taps = {{R.id.unfin_lay, DoingUnDoActivtiy.class, "undone"}, {R.id.ing_lay, DoingUnDoActivtiy.class, "doing"},
                {R.id.finish_lay, DoingUnDoActivtiy.class, "done"}, {R.id.edit_lay, PersonDataActivity.class, null},
                {R.id.mine_notify, NotifyShowActivity.class, null}, {R.id.mine_setting, SettingActivity.class, null}};
        for (Object[] tap : taps) {
            activity.findViewById((int) tap[0]).performClick();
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
        activity.findViewById(com.garrivex.waiter.R.id.rbMine).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("获取用户信息失败,请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.isLogin());
        assertNull(User.getCurrentUser());
    }
}
