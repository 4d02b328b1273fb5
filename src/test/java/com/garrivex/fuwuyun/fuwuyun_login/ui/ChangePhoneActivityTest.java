/*
 * Robolectric tests of changing the bound phone number, run against the server that the base class
 * calls. start logs in, taps the phone row on PersonDataActivity and opens the screen that tap
 * launched. The first test requests an SMS code, reads the code from the reply toast and commits,
 * then checks both the stored user and the server's record. The second test checks the local
 * refusals and then a wrong code.
 */
package com.garrivex.fuwuyun.fuwuyun_login.ui;

import com.garrivex.fuwuyun.fuwuyun_login.R;
import com.garrivex.fuwuyun.fuwuyun_personal.ui.PersonDataActivity;
import com.garrivex.fuwyun.commonbase.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ChangePhoneActivityTest extends LoginScreens {

    private static ChangePhoneActivity start() {
        login();
        PersonDataActivity data = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        tap(data, R.id.persondata_phone);
        return open(ChangePhoneActivity.class, shadowOf(data).getNextStartedActivity());
    }

    @Test
    public void changeBoundPhoneFromPersonalDataWithTheSmsCode() {
        ChangePhoneActivity a = start();
        assertEquals("13800000001", text(a, R.id.change_phone_current));
        type(a, R.id.change_edit_phone, "13911112222");
        tap(a, R.id.change_code_btn);
        // The code is read from the digits of the success toast, so that reply must contain it;
        // replaceAll removes every non-digit.
        String code = toastAfterReply("验证码已发送").replaceAll("\\D", "");
        // After a code is sent, the button shows a 60 second countdown.
        assertEquals("60s", text(a, R.id.change_code_btn));
        type(a, R.id.register_edit_code, code);
        tap(a, R.id.change_btn_commit);
        waitUntil(a::isFinishing);
        assertEquals("手机号修改成功", toast());
        assertEquals("13911112222", User.getCurrentUser().getMobile());
        // Reads the waiter back from the server to show the number was saved there and not only
        // locally.
        assertEquals("13911112222", call("findWaiterById", "id", "W001").getAsJsonObject("object").get("mobile").getAsString());
    }

    @Test
    public void changeBoundPhoneChecksTheFieldsAndRefusesAWrongCode() {
        ChangePhoneActivity a = start();
        type(a, R.id.change_edit_phone, "1391111");
        // tap returns the toast shown at once, so each of these refusals happens before any
        // request is sent.
        assertEquals("请输入正确的手机号！", tap(a, R.id.change_code_btn));
        // The two messages differ only in their final mark: a full-width ！ on the code button and
        // an ASCII ! on commit.
        assertEquals("请输入正确的手机号!", tap(a, R.id.change_btn_commit));
        type(a, R.id.change_edit_phone, "13911112222");
        // Once the number is valid, the code field is checked next.
        assertEquals("请输入6位数字的验证码!", tap(a, R.id.change_btn_commit));
        type(a, R.id.register_edit_code, "000000");
        tap(a, R.id.change_btn_commit);
        assertEquals("验证码错误", toastAfterReply("验证码"));
        assertFalse(a.isFinishing());
        // After the refusal, the stored number is still the seeded one.
        assertEquals("13800000001", User.getCurrentUser().getMobile());
    }
}
