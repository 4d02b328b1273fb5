package com.garrivex.fuwyun.commonbase.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garrivex.fuwuyun.fuwuyun_personal.ui.SettingActivity;
import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.ui.UpgradeActivity;
import com.garrivex.testing.AgainstBackend;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.B;
import com.tencent.bugly.proguard.x;
import com.tencent.bugly.proguard.y;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upgrade through UpgradeUtils over Bugly. Offline, Bugly ends every check inside itself and never
 * calls the app's UpgradeListener, so the listener is called here as Bugly hands a result on.
 */
public class UpgradeUtilsTest extends AgainstBackend {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manualCheckInSettingsEndsInsideBugly() throws InterruptedException {
        login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_version_lay).performClick();
        // past Bugly's 6 s request timeout, giving its upload thread real time to fail
        for (int i = 0; i < 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("LT").stream().anyMatch(l -> l.msg.equals("onUpgrading")));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noUpgradeInfoShowsLatestOnlyForManualCheck() {
        Beta.upgradeListener.onUpgrade(0, null, false, false);
        assertNull(ShadowToast.getTextOfLatestToast());
        Beta.upgradeListener.onUpgrade(0, null, true, false);
        assertEquals(app.getString(R.string.upgrade_result_latest), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upgradeInfoOpensUpgradeActivity() {
        B strategy = new B();
        strategy.j = new y();
        strategy.k = new x();
        strategy.q = new HashMap<>();
        Beta.upgradeListener.onUpgrade(0, new UpgradeInfo(strategy), false, false);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
