/*
 * Checks MeFragment, opened as the me tab of HomeMainActivity. It covers the two grid cells
 * showing a logged-in user's amounts or the logged-out prompt, and rows from the server's app_mine
 * list opening in JFWebviewActivity. It also checks that a stored page config without an item list
 * still yields rows. Logged-in state comes from registering a user on the local server and storing
 * its id and mobile through UserSessionManager before the activity is built.
 */
package com.ly.fn.ins.android.tcjf.me.view;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ly.fn.ins.android.PrefsHelper;
import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.me.model.ItemEntry;
import com.ly.fn.ins.android.tcjf.me.model.MeBannerItem;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.norvovo.jfpublib.widge.FragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    /**
     * Reads subTitle from the MeBannerItem at a grid position; any other adapter item type throws
     * ClassCastException.
     */
    private static String subTitle(GridView grid, int position) {
        return ((MeBannerItem) grid.getAdapter().getItem(position)).subTitle;
    }

    /**
     * Clicks the me tab, then waits for the tab host to add the fragment tagged MeFragment.
     */
    private static MeFragment openMeTab(HomeMainActivity home) {
        home.findViewById(R.id.home_main_tab_me).performClick();
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        ScreenTestSupport.idleUntil(() -> host.getFragmentByTag("MeFragment") != null);
        return (MeFragment) host.getFragmentByTag("MeFragment");
    }

    @Test
    public void meTabShowsTheLoggedInUsersAmountsAndOpensItsLinks() {
        ApiState.User user = server.state().register("13700001111", "abc12345");
        // These set what the grid must show: 1234.5 is expected with two decimals as 1234.50, and
        // the ticket count 3 appears between tags as >3<.
        user.remainAmt = 1234.5;
        user.sevenDayRemainAmt = 1234.5;
        user.ticketCount = 3;
        UserInfo info = new UserInfo();
        info.userId = user.userId;
        info.mobile = user.mobile;
        info.lastLoginTime = System.currentTimeMillis();
        UserSessionManager.updateUserInfo(info);

        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        MeFragment me = openMeTab(home);
        GridView grid = me.gridView;
        // The count and both subtitles are checked in one wait, so the test goes on only once the
        // amounts have been filled in.
        assertTrue(ScreenTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2
                && subTitle(grid, 0).contains("1234.50") && subTitle(grid, 1).contains(">3<")));

        // the rows come from the server's app_mine list and open in the web screen
        ListView list = me.getView().findViewById(R.id.me_noscroll_listview_first);
        assertTrue(ScreenTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        ListAdapter rows = list.getAdapter();
        int row = -1;
        // Picks the first row that is an ItemEntry with a non-empty link, the kind whose click is
        // expected to open a URL.
        for (int i = 0; i < rows.getCount() && row < 0; i++) {
            Object item = rows.getItem(i);
            if (item instanceof ItemEntry && ((ItemEntry) item).link != null && !((ItemEntry) item).link.isEmpty()) row = i;
        }
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the loan tab opened
        }
        // performItemClick with a null view still calls the list's item click listener with this
        // position and id.
        list.performItemClick(null, row, row);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(JFWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(((ItemEntry) rows.getItem(row)).link, web.getStringExtra("url"));
    }

    @Test
    public void loggedOutMeTabAsksToLogIn() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        MeFragment me = openMeTab(home);
        GridView grid = me.gridView;
        assertTrue(ScreenTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 2));
        assertEquals("登录查看", subTitle(grid, 0));
        assertEquals("登录查看", subTitle(grid, 1));
    }

    @Test
    public void keptPageConfigWithASectionWithoutItemsStillShowsTheList() {
        // the page config kept from an earlier start has a top section with no item list
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "me_fragment_prefer", "me_fragment_list_key",
                "{\"list_top\":{\"itemTitle\":\"我的\"}}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        MeFragment me = openMeTab(home);
        ListView list = me.getView().findViewById(R.id.me_noscroll_listview_first);
        // Passes when the list still gets rows, so the missing item list neither crashes the
        // screen nor empties the list.
        assertTrue(ScreenTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }
}
