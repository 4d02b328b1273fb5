/*
 * Drives the main screen's wait tab against the in-memory backend: paging by pull-up, reloading by
 * pull-down, a failed load, the search screen's filters, opening a row, and the reload flag after
 * a sign-in or sign-out. Waiter W001 starts with four orders, and addOrders adds more to pass one
 * page.
 */
package com.garrivex.waiter.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrivex.fuwyun.commonbase.bean.*;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.*;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WaitFragmentTest extends ListScreens {

    @Test
    public void pagesTheUnfinishedOrdersWithPullToRefreshAndPullForMore() {
        // Seven added to the four seeded make eleven. Page one holds the backend's PAGE_SIZE of 10
        // and the first pull-up adds the eleventh. The second pull-up asks for page 3, which is
        // empty, so the backend's 404 text is toasted and the rows stay at 11.
        addOrders("W001", 7);
        View list = startMain().get().findViewById(R.id.wait_pull_holder);
        assertEquals(10, rows(list).size());
        pull(list, false);
        assertEquals(11, rows(list).size());
        pull(list, false);
        assertEquals("没有符合条件的数据", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows(list).size());
        call("signOut", "id", "1004", "waiterId", "W001");
        // A pull-down reloads page one only, so the list drops back to 10 rows with the signed-out
        // 1004 gone.
        pull(list, true);
        assertEquals(10, rows(list).size());
        assertFalse(rows(list).contains("1004") || refreshing(list));
    }

    @Test
    public void aFailedLoadEndsTheRefreshAndEmptiesTheList() {
        View list = startMain().get().findViewById(R.id.wait_pull_holder);
        // Unlike the grab tab, a failed load here clears the rows and shows the no-data view. The
        // next pull-down brings back all four.
        offline(() -> pull(list, true));
        assertFalse(refreshing(list));
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.default_nodata).getVisibility());
        pull(list, true);
        assertEquals(4, rows(list).size());
    }

    @Test
    public void theSearchsFiveFiltersReloadPageOne() {
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.toolbar_ll_left).performClick();
        Intent toSearch = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        SearchWorkActivity search = screen(SearchWorkActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.search_service_user)).setText("赵建国");
        ((EditText) search.findViewById(R.id.search_service_address)).setText("和平里");
        ((EditText) search.findViewById(R.id.search_service_work_no)).setText("100");
        search.findViewById(R.id.search_service_time_ll).performClick();
        // pickToday answers the picker that the time row starts. The backend's orders() reads a
        // bare date end as covering that whole day.
        pickToday(search, shadowOf(search).getNextStartedActivity());
        search.findViewById(R.id.search_commit_btn).performClick();
        answer(main.get(), toSearch, search);
        main.resume();
        settle();
        // Only 1003 passes all the filters at once.
        assertEquals(asList("1003"), rows(main.get().findViewById(R.id.wait_pull_holder)));
    }

    @Test
    public void aRowOpensTheOrderToSignUnlessTheWaiterLacksThePermission() {
        ActivityController<MainActivity> main = startMain();
        click(main.get().findViewById(R.id.wait_pull_holder), 0);
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WorkDetilActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is 1004, passed whole as a WorkDt under work_id, and type 1 opens it for signing.
        assertEquals("1004", ((WorkDt) detail.getSerializableExtra("work_id")).getId());
        assertEquals(1, detail.getIntExtra("type", -1));
        main.pause().stop().destroy();

        addOrders("W003", 1);
        // waiter03 logs in through the backend and becomes the current user, so a fresh main
        // screen lists W003's one added order.
        User.saveCurrentUser(new Gson().fromJson(call("waiterLogin", "waiterUkey", "waiter03", "password", "123456"),
                PersonalBean.class).getObject());
        MainActivity other = screen(MainActivity.class, null);
        settle();
        click(other.findViewById(R.id.wait_pull_holder), 0);
        assertEquals("您未拥有此权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void theListReloadsAfterASignInOrOut() {
        ActivityController<MainActivity> main = startMain();
        main.pause();
        call("signOut", "id", "1004", "waiterId", "W001");
        // The isRefresh flag makes main reload on resume, and the last assertion checks that the
        // flag is cleared once used.
        SPUtil.saveboolean("isRefresh", true);
        main.resume();
        settle();
        assertEquals(asList("1001", "1003", "1002"), rows(main.get().findViewById(R.id.wait_pull_holder)));
        assertFalse(SPUtil.getBoolean("isRefresh", false));
    }
}
