package com.garrivex.waiter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.garrivex.backend.BackendServer;
import com.garrivex.fuwyun.commonbase.bean.WorkDt;
import com.garrivex.testing.AgainstBackend;
import com.garrivex.waiter.activity.MainActivity;
import com.garrivex.waiter.activity.TimeSelectionActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the order-list tests share: screens, results, a list's rows, pulls and taps, a server that is down. */
public abstract class ListScreens extends AgainstBackend {

    /** The main screen as the logged-in seed waiter opens it, its first replies in. */
    protected static ActivityController<MainActivity> startMain() {
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the loading dialogs close, so the first replies are in before the test
        // looks.
        settle();
        return main;
    }

    protected static <T extends Activity> T screen(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result the callee set to the caller that started it with the request. */
    protected static void answer(Activity caller, Intent request, Activity callee) {
        // Passes on the callee's result code and intent, as the framework would on finishing.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Picks "today" on the TimeSelectionActivity the request opens and hands the range back. */
    protected static void pickToday(Activity caller, Intent request) {
        TimeSelectionActivity time = screen(TimeSelectionActivity.class, request);
        time.findViewById(R.id.time_s_today).performClick();
        time.findViewById(R.id.time_s_search).performClick();
        answer(caller, request, time);
    }

    /** Runs the looper until no loading dialog shows: the replies they wait for are in. */
    protected static void settle() {
        // Idling first lets queued work show its loading dialog before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs also keeps dismissed dialogs, so only isShowing tells which are still
        // open.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Runs what the replies posted when their dialogs closed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** n more orders of the waiter, today at noon. */
    protected static void addOrders(String waiterId, int n) {
        for (int i = 0; i < n; i++) {
            // Each call adds one order from 12:00 to 13:00 today; LocalDate prints as yyyy-MM-dd.
            call("waiterOrder", "waiterId", waiterId, "customerUkey", "C0001", "serviceItemId", "I01",
                    "serviceBegin", LocalDate.now() + " 12:00", "serviceEnd", LocalDate.now() + " 13:00");
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The ids of the orders the list of a PullToRefreshHolder shows. */
    protected static List<String> rows(View holder) {
        ListView list = holder.findViewById(R.id.today_work_list);
        List<String> ids = new ArrayList<>();
        // A list with no adapter yet counts as empty.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ids.add(((WorkDt) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    protected static void click(View holder, int row) {
        ListView list = holder.findViewById(R.id.today_work_list);
        // The row's view comes from the adapter, and the row index is also passed as its id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** A pull down (refresh) or, at the list's end, up (more) on a PullToRefreshHolder, then its reply in. */
    protected static void pull(View holder, boolean down) {
        drag(holder, down);
        settle();
    }

    protected static void drag(View holder, boolean down) {
        ListView list = holder.findViewById(R.id.today_work_list);
        // Moves the list to the edge the pull needs: the top for down, the last row for up. max
        // keeps an empty list at 0, not -1.
        list.setSelection(down ? 0 : Math.max(0, list.getCount() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        View view = holder.findViewById(R.id.today_pullrefresh);
        // Starts at mid-height and moves 300 px, with two MOVE events before UP.
        float from = view.getHeight() / 2f;
        touch(view, 10, from, from + (down ? 300 : -300), MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /** A finger down at (x, y), then the other actions at (x, to). */
    protected static void touch(View view, float x, float y, float to, int... actions) {
        // Every event shares one timestamp, so the gesture takes no time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, to, 0));
        }
    }

    /** True while the pull's tip ("正在刷新..." / "正在加载...") shows. */
    protected static boolean refreshing(View holder) {
        ViewGroup view = holder.findViewById(R.id.today_pullrefresh);
        // The first child is the refresh header and the last the load-more footer; either being
        // visible counts.
        return view.getChildAt(0).getVisibility() == View.VISIBLE
                || view.getChildAt(view.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    /** Runs the action while nothing answers at the server's address, then serves the seed there again. */
    protected static void offline(Runnable action) {
        // Keeps the port, so the restarted server answers at the address the app already read.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            action.run();
        } finally {
            try {
                (backend = new BackendServer(port)).start();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
