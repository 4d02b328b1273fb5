/*
 * Checks the app-version service against the in-memory backend. Once started, the service fetches
 * the newest version and hands it to the open screen, asks only once however many start commands
 * arrive, and stops itself after the application's closeService. The service is started the way
 * the app does it: a start request is routed, then the service is built from the intent that
 * request recorded.
 */
package com.garrivex.waiter.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.garrivex.fuwuyun.fuwuyun_login.ui.LoginActivity;
import com.garrivex.fuwyun.commonbase.net.model.UpdateModel;
import com.garrivex.fuwyun.commonbase.router.RouterManager;
import com.garrivex.fuwyun.commonbase.ui.BaseActivity;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.WaiterApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppVersionServiceTest extends AgainstBackend {
    private final Application app = RuntimeEnvironment.getApplication();

    /** MainService.startAppVersionSerVice, then the system starts the service with that intent. */
    private ServiceController<AppVersionService> start(Context from) {
        RouterManager.getMainService().startAppVersionSerVice(from);
        // startCommand(0, 1) delivers the intent as start id 1. The later commands use ids 2 and
        // 3, as the system would number them.
        return Robolectric.buildService(AppVersionService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private static UpdateModel stored(BaseActivity screen) {
        try {
            // updateModel is private in BaseActivity, so it is read by reflection, and any lookup
            // failure fails the test as an AssertionError.
            Field field = BaseActivity.class.getDeclaredField("updateModel");
            field.setAccessible(true);
            return (UpdateModel) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The receiver from countVersionBroadcasts increments this field. JUnit makes a new instance
     * for each test, so it starts at 0.
     */
    private int versionBroadcasts;

    /** Counts the in-app version broadcasts, as the screens' receivers get them. */
    private void countVersionBroadcasts() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                versionBroadcasts++;
            }
        }, new IntentFilter(BaseActivity.UPDATEVERSION_RECEIVER));
    }

    @Test
    public void versionReachesTheOpenScreen() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServiceController<AppVersionService> service = start(screen);
        waitUntil(() -> stored(screen) != null);
        assertEquals("1.1.0", stored(screen).getVersions());
        // The backend makes the download path absolute from its own base URL, so only the ending
        // is fixed.
        assertTrue(stored(screen).getDownloadUrl().endsWith("/apk/waiter-1.1.0.apk"));
        service.destroy();
    }

    @Test
    public void asksOnceWhileRunningAndCloseStops() throws InterruptedException {
        countVersionBroadcasts();
        ServiceController<AppVersionService> service = start(app);
        waitUntil(() -> versionBroadcasts == 1);
        service.startCommand(0, 2);
        // The real sleep leaves time for a second request, if the repeated start made one. Idling
        // the main looper lets LocalBroadcastManager deliver any broadcast it queued.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, versionBroadcasts);

        WaiterApplication.getInstance().closeService();
        // closeService records a new start intent, and delivering it as start id 3 is what makes
        // the service stop itself.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
