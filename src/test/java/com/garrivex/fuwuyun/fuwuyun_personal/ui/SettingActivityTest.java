/*
 * Drives the settings screen as the seed waiter, whom AgainstBackend.login stores as the current
 * user before the activity is built. Each test clicks one row or button, then checks what that
 * click left behind: the intent it started (read from the activity's shadow), the dialog and toast
 * it showed, or the state it cleared. The version-update row is exercised elsewhere.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.ui;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_login.ui.EditPassWordActivity;
import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwuyun.fuwuyun_personal.R;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.testing.AgainstBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AgainstBackend {

    /**
     * Login comes first so the activity is created with a user already stored; setup runs it
     * through create, start and resume.
     */
    private static SettingActivity open() {
        login();
        return Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so after each click
     * this reads that click's intent rather than an earlier one; with nothing started it fails
     * with a NullPointerException.
     */
    private static String next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndShowTheVersion() {
        SettingActivity activity = open();
        // The version text is not a view of its own but the rightRich child inside the version
        // row.
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.setting_version_lay).findViewById(R.id.rightRich)).getText().toString());
        activity.findViewById(R.id.setting_psw_lay).performClick();
        assertEquals(EditPassWordActivity.class.getName(), next(activity));
        activity.findViewById(R.id.setting_about_lay).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(activity));
        activity.findViewById(R.id.setting_feedback_lay).performClick();
        assertEquals(FeedbackActivity.class.getName(), next(activity));
        // 版本更新: UpgradeUtilsTest
    }

    @Test
    public void clearCacheAsksFirstThenEmptiesTheCache() throws Exception {
        SettingActivity activity = open();
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());

        // First pass with the negative button: the dialog must close and the file must stay, so
        // opening the dialog alone clears nothing.
        activity.findViewById(R.id.setting_clear_lay).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog buttons dismiss through a posted message, so the main looper is idled before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(cached.exists());

        activity.findViewById(R.id.setting_clear_lay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quitClearsTheUserAndAliasAndOpensLogin() {
        SettingActivity activity = open();
        // An alias is set first so the later check on the "cn.jpush.android" preferences shows
        // that quitting removed it, not that it was never there.
        JPushInterface.setAlias(activity, 10000, "W001");

        activity.findViewById(R.id.setting_btn_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(User.isLogin());
        assertNull(User.getCurrentUser());
        assertNull(activity.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals(LoginActivity.class.getName(), next(activity));
        // The settings screen must finish itself after starting login, so going back does not
        // return to it.
        assertTrue(activity.isFinishing());
    }
}
