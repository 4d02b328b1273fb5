/*
 * Feeds custom messages and opened notifications to the app as push broadcasts, then checks what
 * the open screen does with each. The cases are: a notice dialog that sets isRefresh and restarts
 * main, a notification as well for a submit, a logout for a login elsewhere, a toast for other
 * text, and main reopened from an opened notification. Each push runs to completion on the main
 * looper before the assertions.
 */
package com.garrivex.waiter.util;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push arrives as the JPush broadcast: MyJPushMessageReceiver, ParsePushUtil, then the open screen's NoticeReceiver. */
public class ParsePushUtilTest extends AgainstBackend {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String type, String message) {
        // The category and package are the app's own, which limits delivery to the app's package.
        // type and message are the extras the receiver reads.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("type", type).putExtra("message", message));
        // Idling runs the receiver, and whatever it posts to the main looper, before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openMain() {
        // Logging in first gives the screen a current user, which login_channel_change checks for.
        login();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks the notice dialog's text and taps 确定. */
    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Tapping 确定 runs the dialog's action, and idling lets any screen start or finish it
        // causes take effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void modifyAsksThenRefreshesMain() {
        MainActivity main = openMain();
        push("custom", "modify");
        confirm("您有一条新的服务工单");
        assertTrue(SPUtil.getBoolean("isRefresh"));
        assertEquals(MainActivity.class.getName(), screen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void submitAlsoPostsNotificationOpeningMain() {
        openMain();
        push("custom", "submit");
        // The notification is looked up by id 1000, and its content intent must open main.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("您有一条新的服务工单，请查看任务列表", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(), screen(shadowOf(n.contentIntent).getSavedIntent()));
        confirm("您有一条新的服务工单");
        assertTrue(SPUtil.getBoolean("isRefresh"));
    }

    @Test
    public void loginChannelChangeLogsOutOnlyALoggedInUser() {
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        push("custom", "login_channel_change");
        // With nobody logged in, the message brings up no dialog. The login screen is then stopped
        // so that the logged-in main is the open screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        loginScreen.pause().stop();

        MainActivity main = openMain();
        push("custom", "login_channel_change");
        confirm("当前账号已在其他设备登录");
        assertFalse(User.isLogin());
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherTextIsToastedVideoCallIgnored() {
        push("custom", "Video Call");
        // Video Call messages are dropped without a toast, while any other text is toasted as it
        // is.
        assertNull(ShadowToast.getTextOfLatestToast());
        push("custom", "今晚系统维护");
        assertEquals("今晚系统维护", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNotificationReopensMainWithRefresh() {
        push("notification_opened", "您有一条新的服务工单");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), screen(next));
        // The start comes from the application, not from an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(SPUtil.getBoolean("isRefresh"));
    }
}
