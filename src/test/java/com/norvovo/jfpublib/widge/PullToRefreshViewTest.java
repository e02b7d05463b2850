/*
 * Checks that resetHeader, called after a footer refresh, puts the footer back to its idle state
 * so the next pull can start. The same is checked for the CusPullToRefresh subclass.
 */
package com.norvovo.jfpublib.widge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.fn.ins.android.views.CusPullToRefresh;
import com.norvovo.jfpublib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

    /**
     * Gives the view a ListView as its content child before it sets itself up, and returns the
     * same view typed as it was passed.
     */
    private static <T extends PullToRefreshView> T withList(T view, Activity activity) {
        view.addView(new ListView(activity));
        // what the inflater calls once the XML children are in
        view.onFinishInflate();
        return view;
    }

    @Test
    public void aFinishedFooterRefreshLetsTheNextPullStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshView plain = withList(new PullToRefreshView(activity, null), activity);
        plain.startFooterRefresh();
        plain.resetHeader();
        // After the reset, the footer state is back to pull-to-refresh, its progress is hidden and
        // it shows the idle text.
        assertEquals(PullToRefreshView.PULL_TO_REFRESH, plain.footerState);
        assertEquals(View.GONE, plain.footerView.findViewById(R.id.lib_pull_to_refresh_footer_progress).getVisibility());
        assertEquals("上拉加载更多",
                ((TextView) plain.footerView.findViewById(R.id.lib_pull_to_refresh_footer_text)).getText().toString());

        // The subclass must end a footer refresh the same way.
        CusPullToRefresh home = withList(new CusPullToRefresh(activity, null), activity);
        home.startFooterRefresh();
        home.resetHeader();
        assertEquals(PullToRefreshView.PULL_TO_REFRESH, home.footerState);
    }
}
