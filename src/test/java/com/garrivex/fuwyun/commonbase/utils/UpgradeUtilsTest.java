/*
 * Runs the in-app upgrade from the settings screen: a release is published to Beta, the version
 * row is clicked, and the test follows the intent this starts into UpgradeActivity. The upgrade
 * button downloads the APK named in the release from the server, then an install intent for the
 * saved file is started; a 404 shows a toast instead. Reopening UpgradeActivity with the same
 * intent shows, by its button label, whether the file was kept. AgainstBackend clears the
 * published release before each test, so a test that does not publish sees no newer one.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_personal.ui.SettingActivity;
import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.ui.UpgradeActivity;
import com.garrivex.testing.AgainstBackend;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Upgrade through UpgradeUtils over the Bugly stand-in, a release published as Bugly's console hands it out. */
public class UpgradeUtilsTest extends AgainstBackend {
    /**
     * The check and the install are read from the application's shadow, not from the settings
     * activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void publish(String apk) {
        // Version "1.1.0" with version code 2; the APK path lies under the server's /apk/, and the
        // file name decides whether the server has it, as the 404 for waiter-9.9.9.apk shows.
        Beta.publish(new UpgradeInfo("新版本", "1.1.0", 2, "1. 新增抢单\n2. 修复签出问题", backend.baseUrl() + "/apk/" + apk));
    }

    /** 我的 → 设置 → 版本更新; the screen the check opens, if any. */
    private Intent checkInSettings() {
        login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_version_lay).performClick();
        // The check's outcome is handled on the main looper, so it is idled before reading what
        // was started; null means no screen opened.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static TextView view(UpgradeActivity upgrade, int id) {
        return upgrade.findViewById(id);
    }

    @Test
    public void aNewerReleaseOpensTheUpgradeScreenWhoseButtonDownloadsAndInstalls() throws Exception {
        publish("waiter-1.1.0.apk");
        Intent toUpgrade = checkInSettings();
        assertEquals(UpgradeActivity.class.getName(), toUpgrade.getComponent().getClassName());
        assertTrue((toUpgrade.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, toUpgrade).setup().get();
        // The title joins the release title, "V" and the version name: "新版本" and "1.1.0" give
        // "新版本V1.1.0".
        assertEquals("新版本V1.1.0", view(upgrade, R.id.tv_update_title).getText().toString());
        assertEquals("1. 新增抢单\n2. 修复签出问题", view(upgrade, R.id.tv_update_content).getText().toString());
        // Before a download the button reads "开始下载"; a fresh screen after a finished download
        // reads "安装", and after a failed one "开始下载" again.
        assertEquals("开始下载", view(upgrade, R.id.btn_update_sure).getText().toString());

        view(upgrade, R.id.btn_update_sure).performClick();
        // The click finishes the screen at once, so the install intent has to be awaited on the
        // looper.
        assertTrue(upgrade.isFinishing()); // the download goes on behind
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path is read as a local file, so the bytes compared are what
        // the download wrote to disk.
        byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
        assertEquals("placeholder apk of waiter 1.1.0", new String(apk, StandardCharsets.UTF_8));
        // A successful download shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        // opened again, the screen offers to install what is there
        UpgradeActivity again = Robolectric.buildActivity(UpgradeActivity.class, toUpgrade).setup().get();
        assertEquals("安装", view(again, R.id.btn_update_sure).getText().toString());
    }

    @Test
    public void withoutANewerReleaseAManualCheckShowsLatest() {
        // With no release published, the check opens nothing and only toasts the latest-version
        // string.
        assertNull(checkInSettings());
        assertEquals(app.getString(R.string.upgrade_result_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadShowsWhyAndTheScreenOffersItAgain() {
        publish("waiter-9.9.9.apk");
        Intent toUpgrade = checkInSettings();
        Robolectric.buildActivity(UpgradeActivity.class, toUpgrade).setup().get().findViewById(R.id.btn_update_sure).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the HTTP status; a file the server lacks gives 404.
        assertEquals("下载失败：HTTP 404", ShadowToast.getTextOfLatestToast());
        // No install intent is started after a failed download.
        assertNull(shadowOf(app).getNextStartedActivity());
        UpgradeActivity again = Robolectric.buildActivity(UpgradeActivity.class, toUpgrade).setup().get();
        assertEquals("开始下载", view(again, R.id.btn_update_sure).getText().toString());
    }
}
