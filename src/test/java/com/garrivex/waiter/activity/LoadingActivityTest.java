/*
 * Robolectric tests of the launcher splash screen, run against the backend: each starts
 * LoadingActivity through a launcher intent and checks where the splash leads next. One test
 * covers a cold start with no saved user and no published release. The other covers a start after
 * login() while a newer release is published, where two activities are started from two different
 * contexts.
 */
package com.garrivex.waiter.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.UpgradeActivity;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.WaiterApplication;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoadingActivityTest extends AgainstBackend {

    /**
     * Builds the intent the home screen would send (ACTION_MAIN with CATEGORY_LAUNCHER) and drives
     * the activity through create, start and resume with setup(); the splash delay passes inside
     * this call, which the timing check in the first test relies on.
     */
    private static LoadingActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadingActivity.class);
        return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
    }

    @Test
    public void startInitialisesAppAndOpensLoginAfterSplash() {
        // The application must be fully set up before any activity starts: its singleton, the
        // shared context, the upgrade listener and a non-empty push registration id are all
        // checked first.
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, WaiterApplication.getInstance());
        assertSame(app, CommonExt.context);
        assertNotNull(Beta.upgradeListener);
        assertFalse(RouterManager.getMainService().getPushRegisterId(app).isEmpty());

        // Robolectric's uptime clock advances while setup() runs the looper, so at least 3000 ms
        // must have passed by the time the splash forwards to login.
        long start = SystemClock.uptimeMillis();
        LoadingActivity splash = launch();
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // no release published: the splash's automatic check shows no toast and no upgrade screen
        assertNull(ShadowToast.getTextOfLatestToast());
        // The application context is checked on its own because an upgrade screen is started from
        // there, not from the splash, as the second test shows.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startWithSavedUserOpensMainAndTheUpgradeScreenForANewerRelease() {
        // Publishes release 1.1.0 with version code 2, whose APK URL points at the backend, so the
        // splash's automatic check finds a newer version.
        Beta.publish(new UpgradeInfo("新版本", "1.1.0", 2, "修复签出问题", backend.baseUrl() + "/apk/waiter-1.1.0.apk"));
        login();
        LoadingActivity splash = launch();
        // Idling the main looper delivers the upgrade check's answer, which only arrives after
        // launch() has returned.
        shadowOf(Looper.getMainLooper()).idle();
        // the latest first: the check's answer came after the splash went on
        assertEquals(UpgradeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With a saved user the splash forwards to MainActivity instead of LoginActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
