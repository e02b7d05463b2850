/*
 * Runs the push receiver's two entry points against a logged-out test server. Pass-through
 * increaseAmount messages must reach the amount card on the home screen's loan tab, and only for
 * the signed-in user. A clicked notification must lead through the launch screen and the home
 * screen to the web screen, carrying the URL from its custom content. The amount card's pending
 * queue is private, so the test walks the tab host and child fragments and reads it by reflection.
 */
package com.ly.fn.ins.android.xgpush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.tcjf.app.LoadingActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.loan.HomeMainActivity;
import com.ly.fn.ins.android.tcjf.loan.fragments.DebitLoanFragment;
import com.ly.fn.ins.android.tcjf.loan.fragments.LoanAmountFragment;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.xgpush.model.IncreaseAmountInfo;
import com.norvovo.jfapplib.app.ManagerHolder;
import com.norvovo.jfpublib.widge.FragmentTabHost;
import com.tencent.android.tpush.XGPushLocalService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the push service hands the app: a pass-through message (onTextMessage) and a clicked
 * notification (the launch screen opened with the click).
 */
@RunWith(RobolectricTestRunner.class)
public class XGMsgReceiverTest {

    /**
     * As a JUnit rule, the server is applied around every test in this class.
     */
    @Rule
    public final ScreenTestSupport.Server server = ScreenTestSupport.server().loggedOut();

    private Application app;

    /** Each test starts the app anew in this process: the stores of an earlier start are let go. */
    @BeforeClass
    public static void releaseStores() {
        ManagerHolder.releaseAll();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    private static List<IncreaseAmountInfo> amountCardQueue(HomeMainActivity home) throws Exception {
        // The loan tab's fragment is registered under its simple class name. The amount card is
        // the LoanAmountFragment among its child fragments, and the assertion fails if none is
        // attached.
        FragmentTabHost host = home.findViewById(android.R.id.tabhost);
        DebitLoanFragment loan = (DebitLoanFragment) host.getFragmentByTag(DebitLoanFragment.class.getSimpleName());
        LoanAmountFragment card = null;
        for (Fragment f : loan.getChildFragmentManager().getFragments()) {
            if (f instanceof LoanAmountFragment) card = (LoanAmountFragment) f;
        }
        assertNotNull(card);
        // increaseQueue is private; reflection returns the field's current list object.
        Field queue = LoanAmountFragment.class.getDeclaredField("increaseQueue");
        queue.setAccessible(true);
        return (List<IncreaseAmountInfo>) queue.get(card);
    }

    private static String increaseMessage(String userId, String amount) {
        // The data field is itself a JSON string, so its quotes are escaped. For example,
        // increaseMessage("u-1", "500") yields
        // {"type":"increaseAmount","userId":"u-1","data":"{\"increaseAmount\":\"500\"}"}.
        return "{\"type\":\"increaseAmount\",\"userId\":\"" + userId + "\",\"data\":\"{\\\"increaseAmount\\\":\\\"" + amount + "\\\"}\"}";
    }

    @Test
    public void increaseAmountForTheSignedInUserReachesTheLoanTab() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = "u-1001";
        UserSessionManager.updateUserInfo(user);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Waits until the loan tab and its amount card exist before any message is pushed.
        ScreenTestSupport.idleUntil(() -> amountCardQueue(home) != null);

        // The other user's message is pushed first. Had it been accepted, it would sit in the
        // queue and the size check would catch it.
        XGPushLocalService.pushTextMessage(app, increaseMessage("u-2002", "300"));
        XGPushLocalService.pushTextMessage(app, increaseMessage("u-1001", "500"));
        ScreenTestSupport.idleUntil(() -> !amountCardQueue(home).isEmpty());

        List<IncreaseAmountInfo> shown = amountCardQueue(home);
        // the message for another user is ignored
        assertEquals(1, shown.size());
        assertEquals("500", shown.get(0).increaseAmount);
    }

    @Test
    public void clickedNotificationOpensItsPageInTheWebScreen() {
        XGPushLocalService.pushNotification(app, "额度提升", "点击查看",
                "{\"action\":\"1\",\"openUrl\":\"https://h5.example/activity\"}");
        // The notification service is shadowed, so the posted notification can be read back and
        // its content intent's saved Intent replayed.
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());

        // the user taps it: the launch screen opens with the click, skips loading and goes home
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, click).setup().get();
        assertTrue(loading.isFinishing());
        Intent homeIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), homeIntent.getComponent().getClassName());

        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, homeIntent).setup().get();
        Intent web = null;
        Intent next;
        // Home may start several screens, so every started intent is drained and the web screen's
        // intent is kept.
        while ((next = shadowOf(home).getNextStartedActivity()) != null) {
            if (JFWebviewActivity.class.getName().equals(next.getComponent().getClassName())) web = next;
        }
        assertNotNull(web);
        assertEquals("https://h5.example/activity", web.getStringExtra("url"));
    }
}
