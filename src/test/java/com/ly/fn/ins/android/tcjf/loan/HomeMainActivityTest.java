/*
 * Drives HomeMainActivity under Robolectric through three paths: tab switching and the back key, a
 * deep link whose url query parameter opens JFWebviewActivity, and the tour tab's images opening
 * URLs taken from the stored page config. Fragments and answers settle asynchronously, so each
 * step idles through ScreenTestSupport.idleUntil before it asserts. Queues of started activities
 * are drained first, so only the intent of the step under test is read. The shown helper judges
 * visibility from the tab host's fragment tags.
 */
package com.ly.fn.ins.android.tcjf.loan;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.loan.fragments.DebitLoanFragment;
import com.ly.fn.ins.android.tcjf.loan.fragments.TourInstalmentsFragment;
import com.ly.fn.ins.android.tcjf.me.view.MeFragment;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.FragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMainActivityTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server();

    /**
     * A tab counts as shown only when the fragment tagged with its class's simple name exists, is
     * added and is not hidden, so a missing, detached or hidden tab all read as not shown.
     */
    private static boolean shown(FragmentTabHost host, Class<?> tab) {
        Fragment fragment = host.getFragmentByTag(tab.getSimpleName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void homeShowsThreeTabsAndSwitchesBetweenThem() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        // The boolean from idleUntil is ignored here; the assertion on the next line reports a
        // timeout instead.
        ScreenTestSupport.idleUntil(() -> shown(host, DebitLoanFragment.class));
        assertTrue(shown(host, DebitLoanFragment.class));

        home.findViewById(R.id.home_main_tab_instalments).performClick();
        ScreenTestSupport.idleUntil(() -> shown(host, TourInstalmentsFragment.class));
        assertTrue(shown(host, TourInstalmentsFragment.class));
        assertFalse(shown(host, DebitLoanFragment.class));

        home.findViewById(R.id.home_main_tab_me).performClick();
        ScreenTestSupport.idleUntil(() -> shown(host, MeFragment.class));
        assertTrue(shown(host, MeFragment.class));

        // back from another tab returns to the loan tab; back on the loan tab asks to press again
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ScreenTestSupport.idleUntil(() -> shown(host, DebitLoanFragment.class));
        assertTrue(shown(host, DebitLoanFragment.class));
        // On the loan tab the key must still be consumed, and the latest toast must be the
        // exit-tip string.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(home.getString(R.string.common_text_app_exit_tips), ScreenTestSupport.latestToastText());
    }

    @Test
    public void urlParameterOpensInTheWebScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tcfclient://main/homepage?url=https%3A%2F%2Fh5.example%2Fpage"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), HomeMainActivity.class);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, intent).setup().get();

        Intent web = null;
        Intent next;
        // Drains every started intent and keeps the last one aimed at JFWebviewActivity, so other
        // screens the home page starts do not break the check.
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (JFWebviewActivity.class.getName().equals(next.getComponent().getClassName())) web = next;
        }
        assertNotNull(web);
        assertEquals("https://h5.example/page", web.getStringExtra("url"));
    }

    @Test
    public void tourImagesOpenThePageConfigUrls() {
        // Seeds the page config before the activity is built; the expected URLs in the cases below
        // derive from these three values.
        AppPreferences.getInstance().putString("SP_PAGE_CONFIG",
                "{\"mall_url\":\"https://mall.example/\",\"air_ticket_url\":\"https://air.example/\",\"travel_url\":\"https://travel.example/\"}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        home.findViewById(R.id.home_main_tab_instalments).performClick();
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        ScreenTestSupport.idleUntil(() -> shown(host, TourInstalmentsFragment.class));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the loan tab opened
        }

        String[][] cases = {{"home_section_tour", "https://mall.example/"}, {"home_plane_ticket_02", "https://air.example/?type=2"},
                {"home_outbound_travel_03", "https://travel.example/?type=3"}};
        for (String[] c : cases) {
            // Ids are resolved from their resource names at run time, so the case table can hold
            // plain strings.
            int id = home.getResources().getIdentifier(c[0], "id", home.getPackageName());
            home.findViewById(id).performClick();
            // The next started intent is taken as the click's result, which relies on the queue
            // having been drained before the loop.
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(JFWebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(c[1], web.getStringExtra("url"));
        }
    }
}
