/*
 * Tests the order list screen DoingUnDoActivtiy through the ListScreens helpers. It opens the list
 * from the Mine tab's three counters, narrows it with the search and calendar screens it starts,
 * and pulls while the server is down. Each list is opened with setup followed by settle, so it
 * holds its first reply before rows are read. The expected ids come from the seed data, which
 * AgainstBackend restores before each test.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DoingUnDoActivtiyTest extends ListScreens {

    /**
     * settle waits until no loading dialog shows, the sign that the first page is in.
     */
    private static ActivityController<DoingUnDoActivtiy> open(Intent intent) {
        ActivityController<DoingUnDoActivtiy> screen = Robolectric.buildActivity(DoingUnDoActivtiy.class, intent).setup();
        settle();
        return screen;
    }

    private static ActivityController<DoingUnDoActivtiy> undone() {
        login();
        // The "data" extra "undone" opens the same list as the first counter, three rows in the
        // seed.
        return open(new Intent(RuntimeEnvironment.getApplication(), DoingUnDoActivtiy.class).putExtra("data", "undone"));
    }

    @Test
    public void theMineTabsCountersOpenTheOrdersByStatus() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.rbMine).performClick();
        settle();
        int[] counters = {R.id.unfin_lay, R.id.ing_lay, R.id.finish_lay};
        String[] titles = {"待完成", "进行中", "已完成"};
        // Rows in the order the server returns them, not sorted by id: 1001, 1003, 1002.
        Object[] orders = {asList("1001", "1003", "1002"), asList("1004"), asList("1005", "1006", "1007")};
        for (int i = 0; i < 3; i++) {
            main.findViewById(counters[i]).performClick();
            ActivityController<DoingUnDoActivtiy> screen = open(shadowOf(main).getNextStartedActivity());
            assertEquals(titles[i], text(screen.get().findViewById(R.id.play_fragment_bar), R.id.toolbar_tv_title));
            assertEquals(orders[i], rows(screen.get().findViewById(R.id.play_pull_holder)));
            // Each list is torn down before the next counter is clicked, so only one list screen
            // is alive at a time.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theSearchAndCalendarFiltersReloadTheList() {
        ActivityController<DoingUnDoActivtiy> screen = undone();
        DoingUnDoActivtiy list = screen.get();
        // The list is paused while the search screen is in front and resumed after its result is
        // handed back, as on a device.
        list.findViewById(R.id.toolbar_right_icon).performClick();
        Intent toSearch = shadowOf(list).getNextStartedActivity();
        screen.pause();
        SearchWorkActivity search = screen(SearchWorkActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.search_service_user)).setText("赵建国");
        search.findViewById(R.id.search_commit_btn).performClick();
        answer(list, toSearch, search);
        screen.resume();
        // settle after resume waits for the reload the search result triggers.
        settle();
        assertEquals(asList("1003", "1002"), rows(list.findViewById(R.id.play_pull_holder)));

        ((ViewGroup) list.findViewById(R.id.toolbar_ll_right)).getChildAt(1).performClick();
        Intent toTime = shadowOf(list).getNextStartedActivity();
        assertEquals(TimeSelectionActivity.class.getName(), toTime.getComponent().getClassName());
        screen.pause();
        pickToday(list, toTime);
        screen.resume();
        settle();
        // After picking today, only 1003 remains.
        assertEquals(asList("1003"), rows(list.findViewById(R.id.play_pull_holder)));
    }

    @Test
    public void aFailedLoadEndsTheRefreshAndEmptiesTheFirstPage() {
        View list = undone().get().findViewById(R.id.play_pull_holder);
        offline(() -> {
            // A pull up for more fails while offline, yet the three loaded rows stay.
            pull(list, false);
            assertEquals(3, rows(list).size());
            // A pull down asks for the first page again; its failure toasts, ends the refresh tip
            // and empties the list, as the checks after offline show.
            pull(list, true);
        });
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(refreshing(list));
        assertEquals(0, rows(list).size());
    }
}
