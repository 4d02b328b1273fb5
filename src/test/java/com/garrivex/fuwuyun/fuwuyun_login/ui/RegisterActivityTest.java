/*
 * Robolectric tests of registration, opened from the login screen and run against the server. The
 * first test picks a tenant from TenantsActivity's list and reads the SMS code from the reply
 * toast. It then lets the 60 s countdown run out on the main looper, registers, and logs in with
 * the phone number as the name. The second test breaks one field at a time to see each local
 * refusal, then tries a password mismatch, a missing tenant, an unticked policy and finally a code
 * the server refuses.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends LoginScreens {
    /**
     * The order is name, phone, ID number, SMS code, password and confirmation. It matches the
     * values in fill and the refusals in the second test index by index.
     */
    private static final int[] FIELDS = {R.id.register_edit_name, R.id.register_edit_phone, R.id.register_edit_id,
            R.id.register_edit_code, R.id.register_edit_pwd, R.id.register_edit_pwd_commit};

    private static RegisterActivity start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.btn_register);
        return open(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static void fill(RegisterActivity a, String code) {
        String[] values = {"王小明", "13900001111", "110101199001011234", code, "abc123", "abc123"};
        for (int i = 0; i < FIELDS.length; i++) {
            type(a, FIELDS[i], values[i]);
        }
    }

    @Test
    public void registerWithAPickedTenantAndTheSmsCodeThenLogIn() {
        RegisterActivity a = start();
        tap(a, R.id.register_edit_tenants);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        TenantsActivity tenants = open(TenantsActivity.class, pick.intent);
        RecyclerView tree = tenants.findViewById(R.id.tenants_recycler);
        // The tenant tree loads from the server, and two top-level rows are expected.
        waitUntil(() -> tree.getAdapter().getItemCount() == 2);
        // Running the pending main-looper work lets the RecyclerView lay out its rows, so view
        // holders exist for the clicks below.
        shadowOf(Looper.getMainLooper()).idle();
        tree.findViewHolderForAdapterPosition(0).itemView.performClick(); // opens 华东区
        shadowOf(Looper.getMainLooper()).idle();
        // After the first row opens, adapter position 2 is the tenant to pick, and its ll_parent
        // area is what selects it.
        tree.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_parent).performClick();
        // 10008 is the result code TenantsActivity sets on a pick. The second test hands this same
        // code back directly.
        assertEquals(10008, shadowOf(tenants).getResultCode());
        // The two screens were built separately, so the result is passed to the register screen by
        // hand.
        shadowOf(a).receiveResult(pick.intent, shadowOf(tenants).getResultCode(), shadowOf(tenants).getResultIntent());
        assertEquals("康乐社区服务站", text(a, R.id.register_edit_tenants));

        type(a, R.id.register_edit_phone, "13900001111");
        tap(a, R.id.register_code_btn);
        String code = toastAfterReply("验证码已发送").replaceAll("\\D", "");
        assertEquals("60s", text(a, R.id.register_code_btn));
        // Advancing looper time by 61 seconds runs the 60 second countdown to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", text(a, R.id.register_code_btn));

        fill(a, code);
        tap(a, R.id.register_btn_commit);
        waitUntil(a::isFinishing);
        assertEquals("注册成功，登录名为手机号13900001111", toast());
        // The new account logs in with its phone number, and its tenant is T02, the one picked
        // above.
        JsonObject waiter = call("waiterLogin", "waiterUkey", "13900001111", "password", "abc123");
        assertEquals("T02", waiter.getAsJsonObject("object").get("tenantsId").getAsString());
    }

    @Test
    public void registerChecksEachFieldAndTheServerRefusesAWrongCode() {
        RegisterActivity a = start();
        String[] refusals = {"请输入2-5个字符的姓名!", "请输入正确的手机号!", "请输入正确的身份证号!",
                "请输入6位数字的验证码!", "请输入6-12位的密码!", "请输入6-12位的确认密码!"};
        // Starting from a fully valid form means each loop step can fail only on the one field it
        // sets to "1".
        fill(a, "000000");
        for (int i = 0; i < FIELDS.length; i++) {
            type(a, FIELDS[i], "1");
            assertEquals(refusals[i], tap(a, R.id.register_btn_commit));
            // Refills the form so the next step again has exactly one bad field.
            fill(a, "000000");
        }
        type(a, R.id.register_edit_pwd_commit, "abc124");
        assertEquals("密码与确认密码不相同!", tap(a, R.id.register_btn_commit));
        type(a, R.id.register_edit_pwd_commit, "abc123");
        assertEquals("请先选择租户!", tap(a, R.id.register_btn_commit));

        tap(a, R.id.register_edit_tenants);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Hands back a pick directly, with the 10008 code and the tenant's id and name as extras.
        shadowOf(a).receiveResult(pick.intent, 10008, new Intent().putExtra("id", "T01").putExtra("name", "阳光居家养老服务中心"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null); // backing out keeps it
        tap(a, R.id.iv_privacy_policy);
        assertEquals("请先阅读并勾选隐私政策!", tap(a, R.id.register_btn_commit));
        tap(a, R.id.iv_privacy_policy);

        tap(a, R.id.register_btn_commit);
        assertEquals("验证码错误", toastAfterReply("验证码"));
        assertFalse(a.isFinishing());
        // The server still refuses this login, so no account was created.
        assertEquals("2", call("waiterLogin", "waiterUkey", "13900001111", "password", "abc123").get("code").getAsString());
    }
}
