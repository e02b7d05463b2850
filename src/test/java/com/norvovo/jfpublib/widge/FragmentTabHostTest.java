/*
 * Tests how FragmentTabHost switches pages. setup takes the activity, the id of the frame that
 * holds the pages, and a list of fragment classes; each class becomes a tab. Switching shows the
 * chosen page and hides the others rather than removing them, so a page keeps its instance. With
 * create-all on, the first switch makes every page.
 */
package com.norvovo.jfpublib.widge;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentTabHostTest {
    // Tabs are tagged with AppUtils.getSimpleClassName, which keeps "Outer$Inner" for nested classes.
    private static final String LOAN = "FragmentTabHostTest$LoanTab";
    private static final String ME = "FragmentTabHostTest$MeTab";

    /**
     * A bare fragment with a plain view is enough for visibility checks. MeTab extends it only to
     * be a separate class with its own tag.
     */
    public static class LoanTab extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }

    public static class MeTab extends LoanTab {
    }

    /**
     * Builds the views in code with the ids the tab host looks up, since the test has no layout
     * resource.
     */
    public static class Host extends FragmentActivity {
        /**
         * Id of the frame that holds the pages; setup is given it so fragments go there.
         */
        static final int CONTENT = 0x7f7f0001;
        FragmentTabHost tabHost;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The same structure as activity_page_home_main: tabhost > (realtabcontent, tabcontent, tabs).
            tabHost = new FragmentTabHost(this);
            tabHost.setId(android.R.id.tabhost);
            LinearLayout column = new LinearLayout(this);
            FrameLayout real = new FrameLayout(this);
            real.setId(CONTENT);
            FrameLayout tabContent = new FrameLayout(this);
            tabContent.setId(android.R.id.tabcontent);
            TabWidget tabs = new TabWidget(this);
            tabs.setId(android.R.id.tabs);
            column.addView(real);
            column.addView(tabContent);
            column.addView(tabs);
            tabHost.addView(column);
            setContentView(tabHost);
        }
    }

    /**
     * setup needs the views built in onCreate, so it runs after the activity is set up. The order
     * of the classes sets the order of the tabs.
     */
    private static FragmentTabHost setUp(Host host, boolean createAll) {
        ArrayList<Class> classes = new ArrayList<>();
        classes.add(LoanTab.class);
        classes.add(MeTab.class);
        host.tabHost.setup(host, Host.CONTENT, classes);
        host.tabHost.setFirstCreateAllFragment(createAll);
        return host.tabHost;
    }

    @Test
    public void switchingTabsShowsOnePageAndKeepsTheOthers() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentTabHost tabHost = setUp(host, false);
        // With create-all off, no page exists until a tab is chosen.
        assertNull(tabHost.getFragmentByTag(LOAN));

        tabHost.setCurrentTabByTag(LOAN);
        Fragment loan = tabHost.getFragmentByTag(LOAN);
        assertNotNull(loan);
        assertTrue(loan.isVisible());
        // Only the chosen page is made; MeTab does not exist yet.
        assertNull(tabHost.getFragmentByTag(ME));

        tabHost.setCurrentTabByTag(ME);
        assertEquals(ME, tabHost.getCurrentTabTag());
        assertTrue(tabHost.getFragmentByTag(ME).isVisible());
        // Switching hides LoanTab instead of destroying it.
        assertTrue(loan.isHidden());

        tabHost.setCurrentTabByTag(LOAN);
        // Going back shows the same LoanTab instance, not a new one.
        assertSame(loan, tabHost.getFragmentByTag(LOAN));
        assertFalse(loan.isHidden());
        assertTrue(tabHost.getFragmentByTag(ME).isHidden());
    }

    @Test
    public void createAllMakesEveryPageOnTheFirstSwitch() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentTabHost tabHost = setUp(host, true);
        // With create-all on, the first switch adds MeTab as well, but hidden.
        tabHost.setCurrentTabByTag(LOAN);
        assertTrue(tabHost.getFragmentByTag(LOAN).isVisible());
        assertTrue(tabHost.getFragmentByTag(ME).isHidden());
    }
}
