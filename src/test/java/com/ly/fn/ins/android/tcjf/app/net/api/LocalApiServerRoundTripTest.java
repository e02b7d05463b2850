/*
 * Each test starts the local API server on a free port, sends real HTTP to it through NetFrame's
 * foreground caller, and idles the main thread until a callback fills a one-slot holder. The call
 * helper wraps the parameters in the app's request body and returns whatever reached
 * onBusinessSuccess or onErrorDetail. The tests cover page config stored in preferences, a login
 * by code followed by the unread count for that user, and the upgrade check answered from the
 * server's data file.
 */
package com.ly.fn.ins.android.tcjf.app.net.api;

import com.ly.fn.ins.android.tcjf.app.net.api.apibean.ServerRegistry;
import com.ly.fn.ins.android.tcjf.app.net.api.c.HomeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.c.UnreadMessageResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.LoginResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ThirdPartyLoginRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfoResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.login.VerifyCodeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeApi;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.UpgradeRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.upgrade.VersionRequest;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigCallback;
import com.ly.fn.ins.android.tcjf.app.session.PageConfigLoader;
import com.ly.fn.ins.android.tcjf.me.model.MeConfig;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetTestSupport;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.LocalApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Requests of the app's API go over HTTP, through the framework's interceptors, to the local
 * server and back to a BaseResponseHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class LocalApiServerRoundTripTest {
    /**
     * A new server is started for each test. The mkt server entry in ServerRegistry is pointed at
     * it, so state() reflects only this test's requests.
     */
    private LocalApiServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; hostAndPort() gives the matching host value.
        server = LocalApiServer.start(0);
        // Requests go to the local server as plain HTTP rather than HTTPS.
        ApiEnvironment.setHttps(false);
        ServerRegistry.getMktServer().setHost(server.hostAndPort());
        NetTestSupport.initFrame(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends one call and waits for the handler; returns the parsed body, or the error. */
    private static Object call(ApiSpec spec, BaseRequest param, Class<?> type) throws Exception {
        // A one-slot array lets the anonymous handler store its result; null means no answer has
        // arrived yet.
        final Object[] result = new Object[1];
        // The fully qualified d.ApiRequest is the request body. The ApiRequest of this package,
        // used below, describes the request itself.
        com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest body = new com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest(spec);
        // Calls without parameters, such as the unread-message call that passes null, send the
        // body without setParam.
        if (param != null) {
            body.setParam(param);
        }
        // type tells the frame which class to parse the response into, and getPreParseResponseBody
        // then returns that object.
        NetFrame.getForegroundCaller().execute(RequestFactory.create(new ApiRequest(spec), body, type),
                new BaseResponseHandler() {
                    @Override
                    protected void onBusinessSuccess(JsonResponse response, RequestInfo requestInfo) {
                        result[0] = response.getPreParseResponseBody();
                    }

                    @Override
                    protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
                        // An error also counts as a result, so a failed call ends the wait. The
                        // caller's cast then fails instead of timing out.
                        result[0] = errorInfo;
                    }
                });
        // The test fails if the handler has not answered by the time NetTestSupport.awaitMain
        // gives up.
        assertTrue(NetTestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }));
        return result[0];
    }

    @Test
    public void pageConfigIsLoadedAndStored() throws Exception {
        final boolean[] loaded = new boolean[1];
        PageConfigLoader.loadPageConfig(new PageConfigCallback() {
            @Override
            public void onPageConfigLoaded() {
                loaded[0] = true;
            }
        });
        assertTrue(NetTestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loaded[0];
            }
        }));
        // The stored config is read back from preferences and parsed into MeConfig. This shows the
        // loader actually wrote it, not just that it called back.
        MeConfig config = JsonParser.getInstance().fromJson(AppPreferences.getInstance().getString("SP_PAGE_CONFIG"), MeConfig.class);
        assertEquals("https://m.example.com/jfapp/mall", config.mall_url);
    }

    @Test
    public void loginByCodeThenUnreadMessagesOfThatUser() throws Exception {
        VerifyCodeRequest send = new VerifyCodeRequest();
        send.mobile = "13800138000";
        send.sendType = "1";
        // The answer to the code request carries a loginVToken, which the submit below must send
        // back.
        LoginResponse sent = (LoginResponse) call(ApiRequestConfig.getInstance().userLoginVcodeApi(), send, LoginResponse.class);
        assertEquals("0000", sent.code);

        ThirdPartyLoginRequest submit = new ThirdPartyLoginRequest();
        submit.loginVToken = sent.data.loginVToken;
        // Chooses a code certain to differ from the one the server recorded for this number:
        // 111111 if that was 000000, otherwise 000000. The server is expected to reject it with
        // 1002.
        submit.vcode = "000000".equals(server.state().lastCode("13800138000")) ? "111111" : "000000";
        assertEquals("1002", ((UserInfoResponse) call(ApiRequestConfig.getInstance().userLoginVcodeSubmitApi(), submit, UserInfoResponse.class)).code);

        // Now sends the exact code the server recorded, so the login succeeds.
        submit.vcode = server.state().lastCode("13800138000");
        UserInfoResponse user = (UserInfoResponse) call(ApiRequestConfig.getInstance().userLoginVcodeSubmitApi(), submit, UserInfoResponse.class);
        assertEquals("13800138000", user.data.mobile);

        // The user is stored in the session before the next call, and the server answers with that
        // user's unread count, expected to be 2.
        UserSessionManager.updateUserInfo(user.data);
        UnreadMessageResponse messages = (UnreadMessageResponse) call(HomeRequest.getInstance().newIndexMessageRequest(),
                null, UnreadMessageResponse.class);
        assertEquals(2, messages.data.unreadMessages);
    }

    @Test
    public void upgradeServiceAnswersFromItsDataFile() throws Exception {
        final UpgradeInfo[] info = new UpgradeInfo[1];
        // Uses a NetCallbackAdapter instead of a BaseResponseHandler and takes the parsed
        // UpgradeInfo straight from onSuccess.
        NetFrame.getForegroundCaller().execute(RequestFactory.create(
                new UpgradeRequest(UpgradeApi.getInstance().createUpgradeApi()), new VersionRequest(), UpgradeInfo.class),
                new NetCallbackAdapter() {
                    @Override
                    public void onSuccess(JsonResponse response, RequestInfo requestInfo) {
                        info[0] = (UpgradeInfo) response.getPreParseResponseBody();
                    }
                });
        assertTrue(NetTestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return info[0] != null;
            }
        }));
        // Both expected values come from the local server's upgrade data file.
        assertEquals("2.1.0", info[0].latestVersionNum);
        assertEquals("1", info[0].isNeedUpgrade);
    }
}
