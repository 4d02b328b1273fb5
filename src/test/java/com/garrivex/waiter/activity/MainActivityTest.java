/*
 * Tests of the main tab screen, built with the list-screen helpers (screen, startMain, settle,
 * rows): refreshing the user on start, the five tab buttons, exiting on a double back press, and
 * the video-call service's lifetime. Each test starts its own MainActivity and inspects the
 * fragment placed in R.id.main_content or the services it starts and stops.
 */
package com.garrivex.waiter.activity;

import android.os.Looper;
import android.view.KeyEvent;

import com.garrivex.fuwuyun.fuwuyun_order.NewOrderFragment;
import com.garrivex.fuwuyun.fuwuyun_personal.ui.MineFragment;
import com.garrivex.fuwyun.commonbase.bean.PersonalBean;
import com.garrivex.fuwyun.commonbase.bean.User;
import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;
import com.garrivex.waiter.fragment.*;
import com.garrivex.waiter.service.VideoCallService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ListScreens {

    @Test
    public void refreshesTheUserAndShowsThePendingTabFirst() {
        // The saved user is given a stale waiter name so that the screen's fetch of a fresh copy
        // becomes visible; waitUntil polls until the name is the backend's value.
        PersonalBean.Employee stale = login();
        stale.setWaiterName("旧名");
        User.saveCurrentUser(stale);
        MainActivity main = screen(MainActivity.class, null);
        waitUntil(() -> "李明".equals(User.getCurrentUser().getWaiterName()));
        settle();
        // The pending (wait) tab is the one shown first, and its list holds four rows for this
        // user.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof WaitFragment);
        assertEquals(4, rows(main.findViewById(R.id.wait_pull_holder)).size());
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = startMain().get();
        // The tabs and the expected fragment classes are parallel arrays: entry i of one pairs
        // with entry i of the other.
        int[] tabs = {R.id.rborder, R.id.rbtake, R.id.rbwait, R.id.rbplay, R.id.rbMine};
        Class<?>[] shown = {NewOrderFragment.class, TakeFragment.class, WaitFragment.class, PlayFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            assertEquals(shown[i], main.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void backTwiceWithin2500msCloses() {
        MainActivity main = startMain().get();
        // The same ACTION_DOWN event is dispatched three times; only the gap on the looper clock
        // between presses changes.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2600 ms is beyond the 2500 ms window, so the next press counts as a first press again
        // and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        // This press comes 2000 ms after the previous one, inside the window, so the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        // other keys (volume) are left to the system
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void theCallServiceRunsWhileTheScreenLives() {
        ActivityController<MainActivity> main = startMain();
        // Starting the screen starts VideoCallService; destroying it must stop that same service,
        // which the application's shadow records.
        assertEquals(VideoCallService.class.getName(), shadowOf(main.get()).getNextStartedService().getComponent().getClassName());
        main.pause().stop().destroy();
        assertEquals(VideoCallService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
