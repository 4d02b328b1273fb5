/*
 * Robolectric tests of the login screen, run against the server. A successful login must mark the
 * user as logged in and refresh them with findWaiterById, whose toast is the last one shown. It
 * must also store the waiter id as the push alias, send the push registration id to the server and
 * start MainActivity. The refusals are checked in the order the screen applies them. The privacy
 * link and the scan result are checked without the server.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_order.ui.CaptureActivity;
import com.garrivex.fuwuyun.fuwuyun_personal.ui.PrivacyPolicyActivity;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.waiter.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends LoginScreens {

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void logInSavesAndRefreshesTheUserSetsThePushAliasAndOpensTheMainScreen() {
        LoginActivity a = start();
        type(a, R.id.login_username, "waiter01");
        type(a, R.id.login_password, "123456");
        tap(a, R.id.login_btn);
        // The screen finishes only after its replies have been handled, so the checks below wait
        // for this.
        waitUntil(a::isFinishing);
        assertTrue(User.isLogin());
        assertEquals("W001", User.getCurrentUser().getId());
        assertEquals("查询成功", toast()); // findWaiterById's reply
        // The alias is stored under the key "alias" in the cn.jpush.android preferences and equals
        // the waiter id W001.
        assertEquals("W001", a.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getString("alias", null));
        // the push registration id went to the server with the login
        assertEquals(RouterManager.getMainService().getPushRegisterId(a),
                call("findWaiterById", "id", "W001").getAsJsonObject("object").get("registrationId").getAsString());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInRefusesEmptyFieldsAnUntickedPolicyAndAWrongPassword() {
        LoginActivity a = start();
        assertEquals("请输入用户名", tap(a, R.id.login_btn));
        type(a, R.id.login_username, "waiter01");
        assertEquals(a.getString(R.string.password_hint), tap(a, R.id.login_btn));
        type(a, R.id.login_password, "654321");
        // The policy box starts ticked: this tap unticks it, and the tap after the refusal ticks
        // it again.
        tap(a, R.id.iv_privacy_policy);
        assertEquals("请先阅读并勾选隐私政策！", tap(a, R.id.login_btn));
        tap(a, R.id.iv_privacy_policy);
        tap(a, R.id.login_btn);
        assertEquals("用户名或密码错误", toastAfterReply("用户名"));
        assertFalse(User.isLogin());
        // A refused login starts no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void privacyTextOpensThePolicyAndTheScanResultFillsTheName() {
        LoginActivity a = start();
        tap(a, R.id.tv_privacy_policy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a, R.id.login_img_scan);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan screen is started for a result with request code 100.
        assertEquals(100, scan.requestCode);
        // The scanned text is returned in the "resuleCode" extra, and the screen puts it into the
        // name field.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resuleCode", "waiter02"));
        assertEquals("waiter02", text(a, R.id.login_username));
    }
}
