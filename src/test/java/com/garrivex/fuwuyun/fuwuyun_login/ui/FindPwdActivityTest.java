/*
 * Robolectric tests of the forgot-password screen, opened from the login screen's link. When the
 * name and phone match, the server texts a new password, after which 123456 no longer logs in. The
 * second test checks the local refusals in order, then two server refusals in a row.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import com.garrivex.fuwuyun.fuwuyun_login.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FindPwdActivityTest extends LoginScreens {

    private static FindPwdActivity start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.find_pwd);
        return open(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSetsANewPasswordSentBySms() {
        FindPwdActivity a = start();
        type(a, R.id.find_username, "waiter01");
        // The find_verify_code field is where the phone number is typed.
        type(a, R.id.find_verify_code, "13800000001");
        tap(a, R.id.find_btn);
        assertEquals("密码以短信形式发到您手机上，请稍后。", toastAfterReply("密码以短信"));
        // A refused login with the old password shows that it was replaced.
        assertEquals("2", call("waiterLogin", "waiterUkey", "waiter01", "password", "123456").get("code").getAsString());
    }

    @Test
    public void forgotPasswordChecksTheFieldsAndShowsEachRefusalOfTheServer() {
        FindPwdActivity a = start();
        assertEquals("请输入用户名", tap(a, R.id.find_btn));
        type(a, R.id.find_username, "waiter01");
        assertEquals(a.getString(R.string.phone_hint), tap(a, R.id.find_btn));
        type(a, R.id.find_verify_code, "1380000");
        // A 7-digit number is refused locally as not a phone number.
        assertEquals(a.getString(R.string.invalid_tel), tap(a, R.id.find_btn));
        type(a, R.id.find_verify_code, "13899999999");
        tap(a, R.id.find_btn);
        assertEquals("该手机号未注册", toastAfterReply("该手机号"));
        // after a refusal the next try is sent again
        type(a, R.id.find_verify_code, "13800000002");
        tap(a, R.id.find_btn);
        assertEquals("用户名与手机号不匹配", toastAfterReply("用户名"));
    }
}
