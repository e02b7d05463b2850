/*
 * Exercises the loan tab, DebitLoanFragment inside HomeMainActivity, against a local API server.
 * It covers the logged-out, open, opened and open-failed amount cards, the banner, hot-activity
 * and loan-market sections, the message icon and pull-to-refresh. Logged-in cases register a user
 * in the server state and store a matching UserInfo through UserSessionManager before the activity
 * is built; the user's creditStatus selects the card. serverWith starts a second server from an
 * edited copy of the data files and points ApiEnvironment at it. Clicks are checked by draining
 * started activities and then reading the next started intent.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.views.AppTitleView;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.norvovo.jfpublib.widge.FragmentTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiState;
import server.LocalApiServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebitLoanFragmentTest {

    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    /**
     * Waits until the tab host has created the fragment tagged DebitLoanFragment before returning
     * it, since the lookup gives null until then.
     */
    private static DebitLoanFragment loanTab(HomeMainActivity home) {
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        ScreenTestSupport.idleUntil(() -> host.getFragmentByTag("DebitLoanFragment") != null);
        return (DebitLoanFragment) host.getFragmentByTag("DebitLoanFragment");
    }

    /**
     * Assumes the view with this id is a TextView; an id missing from root throws
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Empties Robolectric's queue of started activities, so the next read returns only what the
     * following action starts.
     */
    private static void dropStarted(HomeMainActivity home) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // earlier starts are not part of this step
        }
    }

    @Test
    public void loanTabShowsTheServersSectionsAndTheLoggedOutCard() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        DebitLoanFragment loan = loanTab(home);
        View root = loan.getView();

        // amount card: logged out
        assertTrue(ScreenTestSupport.idleUntil(() -> root.findViewById(R.id.loan_limit_confirm) != null
                && "登录查看额度".equals(text(root, R.id.loan_limit_confirm))));
        assertEquals("最高可借额度(元)", text(root, R.id.loan_limit_title));
        assertEquals(View.VISIBLE, root.findViewById(R.id.debit_loan_layout).getVisibility());
        // banner, hot activities and the loan market are filled from app_index_data
        assertTrue(ScreenTestSupport.idleUntil(() -> loan.getChildFragmentManager().findFragmentById(R.id.more_frg_banner) != null
                && root.findViewById(R.id.hot_activity_layout).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.loan_market_down_layout).getVisibility() == View.VISIBLE));
        assertTrue(loan.getChildFragmentManager().findFragmentById(R.id.more_frg_banner) instanceof LoopBannerFragment);
        assertTrue(text(root, R.id.active_title).length() > 0);

        // the message icon opens the message page the server named
        assertTrue(ScreenTestSupport.idleUntil(() -> !AppPreferences.getInstance().getString("SP_MESSAGE_URL").isEmpty()));
        dropStarted(home);
        ((AppTitleView) root.findViewById(R.id.app_title)).getRightView().performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(JFWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppPreferences.getInstance().getString("SP_MESSAGE_URL"), web.getStringExtra("url"));

        // the first banner opens its page
        android.view.ViewGroup loop = loan.getChildFragmentManager().findFragmentById(R.id.more_frg_banner).getView().findViewById(R.id.loop_layout);
        loop.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        loop.layout(0, 0, 480, 300);
        dropStarted(home);
        ((android.view.ViewGroup) loop.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("https://m.example.com/jfapp/activity/1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        // a loan product opens its page
        View market = root.findViewById(R.id.loan_market_recyclerview);
        // Measure and layout run inside the wait, so the RecyclerView creates rows once the
        // product list has arrived; the wait ends when a brand image row exists.
        assertTrue(ScreenTestSupport.idleUntil(() -> {
            market.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            market.layout(0, 0, 480, 2000);
            return market.findViewById(R.id.loan_market_brand_img) != null;
        }));
        dropStarted(home);
        market.findViewById(R.id.loan_market_brand_img).performClick();
        assertEquals("https://m.example.com/jfapp/product/1", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void loggedInUserSeesTheOpenCardAndRefreshReloads() {
        // register returns the server's record of the user; copying its userId into the session
        // makes the app act as that user.
        ApiState.User user = server.state().register("13600002222", "abc12345");
        UserInfo info = new UserInfo();
        info.userId = user.userId;
        info.lastLoginTime = System.currentTimeMillis();
        UserSessionManager.updateUserInfo(info);

        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        DebitLoanFragment loan = loanTab(home);
        View root = loan.getView();
        // With no creditStatus set by this test, the card shows the open button text.
        assertTrue(ScreenTestSupport.idleUntil(() -> "立即开通".equals(text(root, R.id.loan_limit_confirm))));

        // the card's button opens the open-credit page
        dropStarted(home);
        root.findViewById(R.id.loan_limit_confirm).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertNotNull(web);
        assertEquals("https://m.example.com/jfapp/credit/open", web.getStringExtra("url"));

        // pull-to-refresh reloads the page config, then the sections
        AppPreferences.getInstance().remove("SP_PAGE_CONFIG");
        ((com.norvovo.jfpublib.widge.PullToRefreshView) root.findViewById(R.id.pulltorefresh)).startHeaderRefresh();
        assertTrue(ScreenTestSupport.idleUntil(() -> !AppPreferences.getInstance().getString("SP_PAGE_CONFIG").isEmpty()));
    }

    @Test
    public void openedAndOpenFailedUsersSeeTheirCards() {
        ApiState.User user = server.state().register("13600003333", "abc12345");
        UserInfo info = new UserInfo();
        info.userId = user.userId;
        info.lastLoginTime = System.currentTimeMillis();
        UserSessionManager.updateUserInfo(info);

        // opened: the available amount card with the loan button
        user.creditStatus = "opened";
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        View root = loanTab(home).getView();
        assertTrue(ScreenTestSupport.idleUntil(() -> "立即借款".equals(text(root, R.id.loan_limit_confirm))));
        assertEquals("可用额度(元)", text(root, R.id.loan_limit_title));
        // The opened status is kept as credit state 2; the failed status below is kept as 3.
        assertEquals(2, UserSessionManager.getUserCredit());

        // open failed: the card gives way to the server's image
        user.creditStatus = "failed";
        HomeMainActivity again = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        View failed = loanTab(again).getView();
        // This waits on the stored credit state rather than a text, because in the failed case the
        // card gives way to the loan image.
        assertTrue(ScreenTestSupport.idleUntil(() -> UserSessionManager.getUserCredit() == 3));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.loan_image).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.loan_amount_child).getVisibility());
    }

    /** A local server of its own, answering from a copy of the data whose one file is changed. */
    private static LocalApiServer serverWith(String fileName, java.util.function.Consumer<JsonObject> change) throws Exception {
        // Copies every plain file of the default data directory into a new temporary directory. It
        // then parses the named file as a JSON object, applies change to it, and writes it back as
        // UTF-8.
        File data = Files.createTempDirectory("home-data").toFile();
        for (File file : LocalApiServer.findDataDir().listFiles()) {
            if (file.isFile()) Files.copy(file.toPath(), new File(data, file.getName()).toPath());
        }
        File changed = new File(data, fileName);
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(changed.toPath()), "UTF-8")).getAsJsonObject();
        change.accept(json);
        Files.write(changed.toPath(), json.toString().getBytes("UTF-8"));
        // The stubserver.data property points LocalApiServer.start at the copy and is cleared
        // right after, so servers started later read the default data. ApiEnvironment.setHost is
        // given the new server's host and port. The caller must stop the returned server.
        System.setProperty("stubserver.data", data.getPath());
        LocalApiServer own = LocalApiServer.start(0);
        System.clearProperty("stubserver.data");
        ApiEnvironment.setHost(own.hostAndPort());
        return own;
    }

    @Test
    public void anOpenFailedAnswerWithoutAnImageShowsItsTextCard() throws Exception {
        // The open-failed answer gets an empty imgUrl, so the fragment must show its text card
        // instead of the image.
        LocalApiServer own = serverWith("ins_user_status.json",
                json -> json.getAsJsonObject("loginOpenFailed").addProperty("imgUrl", ""));
        try {
            ApiState.User user = own.state().register("13600004444", "abc12345");
            user.creditStatus = "failed";
            UserInfo info = new UserInfo();
            info.userId = user.userId;
            info.lastLoginTime = System.currentTimeMillis();
            UserSessionManager.updateUserInfo(info);

            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
            View root = loanTab(home).getView();
            assertTrue(ScreenTestSupport.idleUntil(() -> "去看看".equals(text(root, R.id.loan_limit_confirm))));
            // The card is the first child of debit_loan_layout; it and its amount area must both
            // be visible, the opposite of the image case in the previous test.
            View card = ((android.view.ViewGroup) root.findViewById(R.id.debit_loan_layout)).getChildAt(0);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.loan_amount_child).getVisibility());
            assertEquals("很遗憾，暂未通过审核", text(root, R.id.loan_limit_title));
        } finally {
            // Stopping in finally shuts the extra server down even when an assertion fails.
            own.stop();
        }
    }

    @Test
    public void aNullBannerEntryIsLeftOut() throws Exception {
        // the server's home data: a banner list whose one entry is empty
        LocalApiServer own = serverWith("app_index_data.json", json -> {
            JsonArray items = new JsonArray();
            items.add(JsonNull.INSTANCE);
            json.getAsJsonObject("banner").add("itemList", items);
        });
        try {
            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
            View root = loanTab(home).getView();
            assertTrue(ScreenTestSupport.idleUntil(() -> root.findViewById(R.id.hot_activity_layout).getVisibility() == View.VISIBLE
                    && root.findViewById(R.id.loan_market_down_layout).getVisibility() == View.VISIBLE));
        } finally {
            own.stop();
        }
    }
}
