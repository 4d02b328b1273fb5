/*
 * Robolectric tests of changing the password from the settings screen, run against the server.
 * start logs in, taps the password row of SettingActivity and opens the screen that tap launched.
 * After a successful change, a direct login call must accept the new password and refuse the old
 * one, and the last button of the success dialog must start LoginActivity. The second test steps
 * through each local refusal in turn, then sends a wrong old password.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.app.Dialog;
import android.view.ViewGroup;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_personal.ui.SettingActivity;
import com.garrivex.fuwyun.commonbase.widget.dialog.PersonDataDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class EditPassWordActivityTest extends LoginScreens {

    private static EditPassWordActivity start() {
        login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.setting_psw_lay);
        return open(EditPassWordActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    private static String loginCode(String password) {
        // Returns only the code from the reply. These tests treat "1" as accepted and "2" as
        // refused.
        return call("waiterLogin", "waiterUkey", "waiter01", "password", password).get("code").getAsString();
    }

    @Test
    public void changePasswordFromSettingsThenTheNextLoginNeedsTheNewOne() {
        EditPassWordActivity a = start();
        type(a, R.id.edit_old_edit, "123456");
        type(a, R.id.edit_new_edit, "abc123");
        type(a, R.id.edit_sure_edit, "abc123");
        tap(a, R.id.edit_sure_change);
        // The change is answered asynchronously, so the test waits until the latest dialog is a
        // PersonDataDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PersonDataDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(true, done.isShowing());
        assertEquals("1", loginCode("abc123"));
        assertEquals("2", loginCode("123456"));
        // The first child of the dialog's content root holds its controls. The last of those
        // controls is the re-login button.
        ViewGroup box = (ViewGroup) ((ViewGroup) done.findViewById(android.R.id.content)).getChildAt(0);
        box.getChildAt(box.getChildCount() - 1).performClick(); // 重新登录
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksTheThreeFieldsAndRefusesAWrongOldPassword() {
        EditPassWordActivity a = start();
        // Each check fails on one field in turn: empty old password, a 5-character new password, a
        // new password equal to the old, then a confirmation that differs.
        assertEquals("请输入原始密码！", tap(a, R.id.edit_sure_change));
        type(a, R.id.edit_old_edit, "123456");
        type(a, R.id.edit_new_edit, "abc12");
        assertEquals("请输入6-12位新密码！", tap(a, R.id.edit_sure_change));
        type(a, R.id.edit_new_edit, "123456");
        assertEquals("新旧密码不可相同！", tap(a, R.id.edit_sure_change));
        type(a, R.id.edit_new_edit, "abc123");
        type(a, R.id.edit_sure_edit, "abc124");
        assertEquals("请输入正确的新密码！", tap(a, R.id.edit_sure_change));
        type(a, R.id.edit_old_edit, "654321");
        type(a, R.id.edit_sure_edit, "abc123");
        tap(a, R.id.edit_sure_change);
        // A wrong old password comes back as the generic server failure toast, and 123456 still
        // logs in afterwards.
        assertEquals("服务器返回失败，请稍后再试", toastAfterReply("服务器"));
        assertEquals("1", loginCode("123456"));
    }
}
