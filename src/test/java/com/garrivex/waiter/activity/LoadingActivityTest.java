package com.garrivex.waiter.activity;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.WaiterApplication;
import com.tencent.bugly.beta.Beta;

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

    private static LoadingActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoadingActivity.class);
        return Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
    }

    @Test
    public void startInitialisesAppAndOpensLoginAfterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, WaiterApplication.getInstance());
        assertSame(app, CommonExt.context);
        assertNotNull(Beta.upgradeListener);
        assertFalse(RouterManager.getMainService().getPushRegisterId(app).isEmpty());

        long start = SystemClock.uptimeMillis();
        LoadingActivity splash = launch();
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the automatic upgrade check at the splash ends inside Bugly: no toast, no upgrade screen
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startWithSavedUserOpensMain() {
        login();
        LoadingActivity splash = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
