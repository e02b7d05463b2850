/*
 * Feeds hand-built gateway answers straight into a BaseResponseHandler subclass that records which
 * hook runs; no network is involved. setUp initialises the frame, makes a plain activity the
 * current one, and listens for the token-disabled broadcast. The tests expect the following: plain
 * success and session expiry reach their own hooks; both token-invalid codes broadcast and toast
 * without reaching any hook; other codes toast and still reach onBusinessSuccess; errors and
 * cancels reach their own hooks.
 */
package com.ly.fn.ins.android.tcjf.app.net.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ly.fn.ins.android.tcjf.app.constants.AppConstants;
import com.ly.fn.ins.android.tcjf.app.net.api.e.BaseResponse;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.NetTestSupport;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.basic.BasicRequest;
import com.qualerel.netframe.wrapper.gateway.entity.WrapperJsonResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class BaseResponseHandlerTest {

    /** Writes down which hook ran. */
    private static class Handler extends BaseResponseHandler {
        /**
         * Hooks append here in the order they run, so a test compares the whole sequence through
         * toString().
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
            // Records the business code of the parsed body, which tells plain success apart from
            // other codes that also arrive in this hook.
            calls.add("success:" + ((BaseResponse) response.getPreParseResponseBody()).code);
        }

        @Override
        protected void onSessionExpired(JsonResponse response, RequestInfo requestInfo) {
            calls.add("expired");
        }

        @Override
        protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
            calls.add("error:" + errorInfo.getCode());
        }

        @Override
        protected void onCancelled(CancelInfo cancelInfo) {
            calls.add("cancel:" + cancelInfo.getDesc());
        }
    }

    /**
     * Holds each token-disabled broadcast, filled by the receiver registered in setUp.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private NetRequest request;

    @Before
    public void setUp() {
        NetTestSupport.initFrame(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A resumed plain activity becomes the current one in ActivityStack before any answer is
        // delivered.
        ActivityStack.setCurrentActivity(activity);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(AppConstants.tokenDisabledAction));
        // A single POST request shared by every answer. Answers are built locally, so its URL is
        // never contacted.
        request = RequestFactory.create(new BasicRequest("http://127.0.0.1/api", null, HttpMethod.POST), "{}", BaseResponse.class);
    }

    private JsonResponse answer(String code, String message) throws HttpException {
        // The header reports that the wrapped call succeeded (rspCode 0000). The body's code and
        // message carry the business result being tested.
        String body = "{\"response\":{\"header\":{\"rspType\":\"0\",\"rspCode\":\"0000\",\"rspDesc\":\"成功\"},"
                + "\"body\":{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"retTime\":1}}}";
        // Status 200 with empty headers. The wrapper unpacks this envelope into the BaseResponse
        // named in the request.
        return new WrapperJsonResponse(request, new RealResponse(200, new RealHeaders(), body));
    }

    private void deliver(Handler handler, String code, String message) throws HttpException {
        // Calls onSuccess directly, the way the frame would. Idling the main looper afterwards
        // runs the hooks, toasts and broadcasts posted there before the assertions.
        handler.onSuccess(answer(code, message), new RequestInfo(request));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successAndSessionExpiry() throws Exception {
        Handler handler = new Handler();
        deliver(handler, "0000", "");
        // Code 9999 goes to onSessionExpired instead of onBusinessSuccess and sends no broadcast.
        deliver(handler, "9999", "会话已过期");
        assertEquals("[success:0000, expired]", handler.calls.toString());
        assertEquals(0, broadcasts.size());
    }

    @Test
    public void tokenInvalidCodesBroadcastAndStop() throws Exception {
        Handler handler = new Handler();
        deliver(handler, "9000", "登录已失效");
        deliver(handler, "MKT.USER.WEB.1005", "登录已失效");
        // Both the numeric code and the dotted code send one broadcast each.
        assertEquals(2, broadcasts.size());
        // Neither answer reaches a hook: handling stops after the broadcast.
        assertEquals(0, handler.calls.size());
        // One toast is shown per token-invalid answer.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void otherCodesToastThenStillReachTheHandler() throws Exception {
        Handler handler = new Handler();
        deliver(handler, "1003", "账号或密码错误");
        // The toast for 1003 comes in addition to the success hook, not in place of it.
        assertEquals("[success:1003]", handler.calls.toString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, broadcasts.size());
    }

    @Test
    public void errorsAndCancelsReachTheirHooks() {
        Handler handler = new Handler();
        // The HttpException code -50 reaches onErrorDetail through ErrorInfo.getCode.
        handler.onError(new ErrorInfo(new HttpException(-50, "Check your network !")), new RequestInfo(request));
        handler.onCancel(new CancelInfo(request.getId(), "Canceled before!"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error:-50, cancel:Canceled before!]", handler.calls.toString());
        // Only the error produces a toast; the cancel shows none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
