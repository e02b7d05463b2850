/*
 * Starts the WeChat entry screens with intents shaped like the SDK's and checks what a listener on
 * the default EventBus receives. Share outcomes arrive as ShareResult constants; payment outcomes
 * arrive as a PayResult followed by an OrderInfo. Share answers and payment cancel or failure are
 * posted at once. Payment success is delayed by half a second, which the test waits out on the
 * main looper clock. A share whose thumbnail cannot be downloaded is reported as a generic
 * failure.
 */
package com.ly.fn.ins.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.fn.ins.android.tcjf.ScreenTestSupport;
import com.ly.fn.ins.android.webview.action.ShareResult;
import com.ly.fn.ins.android.webview.entity.share.MiniProgramShare;
import com.ly.fn.ins.android.webview.entity.pay.PayResult;
import com.norvovo.jfapplib.app.AppMain;
import com.norvovo.jfsnslib.b.SnsLogin;
import com.qualerel.pay.entity2.OrderInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat hands its answer to the entry screens; the result reaches the page that asked through the
 * app's one EventBus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class WXEntryActivityTest {

    /** Stands for the page waiting on the answer (ShareAction2 / WeChatShareAction / WxPayHandler listen the same way). */
    public static class Page {
        /**
         * Events are kept in arrival order, and the tests read them by index.
         */
        public final List<Object> events = new ArrayList<>();

        public void onEvent(ShareResult result) {
            events.add(result);
        }

        public void onEvent(PayResult result) {
            events.add(result);
        }

        public void onEvent(OrderInfo info) {
            events.add(info);
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test gets an empty Page.
     */
    private final Page page = new Page();

    @Before
    public void setUp() {
        // what the app's start does (SnsLogin.init)
        SnsLogin.init();
        EventBus.getDefault().register(page);
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process; unregistering keeps later tests' events
        // from reaching this page.
        EventBus.getDefault().unregister(page);
    }

    /** The intent WeChat starts the entry screen with: the response plus the SDK's checksum. */
    private static Intent fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        // The response is written into a Bundle with toBundle, and that Bundle becomes the intent
        // extras the entry activity reads. The checksum extra is computed from the same content,
        // SDK version and package values put in the other extras.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(bundle);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return intent;
    }

    @Test
    public void shareAnswerReachesThePage() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup().get();

        assertEquals(1, page.events.size());
        assertEquals(ShareResult._success, page.events.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCancelAndErrorsAreTold() {
        // Each code gets its own activity, and the events arrive in the same order: cancel, auth
        // denied, then any other error (here ERR_COMM) as _other.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_COMM};
        for (int code : codes) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).setup();
        }
        assertEquals(3, page.events.size());
        assertEquals(ShareResult._cancel, page.events.get(0));
        assertEquals(ShareResult._authDenied, page.events.get(1));
        assertEquals(ShareResult._other, page.events.get(2));
    }

    @Test
    public void shareWhoseImageCannotBeFetchedIsToldAsFailed() {
        MiniProgramShare share = new MiniProgramShare();
        share.scene = "session";
        // Nothing can be fetched from this loopback address, so the image download fails.
        // idleUntil keeps running the main looper until the page has received an event.
        share.imgUrl = "http://127.0.0.1:1/thumb.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("shareObject", share);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();

        assertTrue(ScreenTestSupport.idleUntil(() -> !page.events.isEmpty()));
        assertEquals(ShareResult._other, page.events.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentAnswerReachesThePage() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).setup().get();
        // The screen finishes at once even though the success event is still pending on the main
        // looper.
        assertTrue(activity.isFinishing());
        // success is posted after half a second
        assertTrue(page.events.isEmpty());
        // Advancing the looper clock by 500 ms runs the delayed post, which delivers the PayResult
        // first and then an OrderInfo with code 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(2, page.events.size());
        assertEquals(PayResult.SUCCESS, ((PayResult) page.events.get(0)).paymentResult);
        assertEquals(0, ((OrderInfo) page.events.get(1)).code);
    }

    @Test
    public void paymentCancelAndFailureAreToldAtOnce() {
        PayResp cancel = new PayResp();
        cancel.errCode = -2;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, cancel)).setup();
        PayResp failure = new PayResp();
        failure.errCode = -1;
        failure.errStr = "bad sign";
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, failure)).setup();

        // Each answer posts two events, PayResult then OrderInfo, so the cancel's PayResult is at
        // index 0 and the failure's at index 2. The failure carries its error code as a string and
        // errStr as its message.
        assertEquals(4, page.events.size());
        assertEquals(PayResult.CANCEL, ((PayResult) page.events.get(0)).paymentResult);
        PayResult failed = (PayResult) page.events.get(2);
        assertEquals(PayResult.ERROR, failed.paymentResult);
        assertEquals("-1", failed.retCode);
        assertEquals("bad sign", failed.retMsg);
    }
}
