/*
 * Runs GatewayClient against a scripted HttpTask on the foreground dispatcher and records which
 * NetCallback method fires and on which thread. The gateway answer is a response object whose
 * header has rspType, rspCode and rspDesc, plus a body. An answer with rspType 0 and code 0000
 * ends in onSuccess, and one with rspType 1 and code 2001 ends in onResponse. Transport failures
 * and text that is not JSON end in onError, and a cancel while the task is blocked ends in
 * onCancel. Each test waits with NetTestSupport.awaitMain, which idles the main looper until the
 * Recorder has an outcome.
 */
package com.qualerel.netframe.wrapper.gateway;

import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.net.HttpTask;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.NetCallback;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.NetTestSupport;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.cache.CachePolicy;
import com.qualerel.netframe.call.CallFactory;
import com.qualerel.netframe.client.NetFrameManager;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.basic.BasicRequest;
import com.qualerel.netframe.trace.CallListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class GatewayClientTest {

    /** An HTTP task that answers from the test instead of the network. */
    private static class ScriptedTask implements HttpTask {
        /**
         * release holds executed back while wait is set; started tells the test that a call has
         * begun, so it can cancel at the right moment.
         */
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * The fields are volatile because the test thread writes them and the dispatcher's thread
         * reads them.
         */
        volatile boolean wait;
        volatile String answer;
        volatile HttpException failure;
        /**
         * Counts how often the task was asked to answer; the cache test expects exactly one.
         */
        volatile int calls;

        /**
         * Timeouts, the hostname verifier and the socket factory are ignored, because no
         * connection is made.
         */
        @Override
        public void setConnectTimeout(long timeout, TimeUnit unit) {
        }

        @Override
        public void setReadTimeout(long timeout, TimeUnit unit) {
        }

        @Override
        public void setHostnameVerifier(HostnameVerifier verifier) {
        }

        @Override
        public void setSSLSocketFactory(SSLSocketFactory factory) {
        }

        @Override
        public RealResponse executed(RealRequest request) throws HttpException {
            calls++;
            started.countDown();
            if (wait) {
                try {
                    // Waits at most 5 s, so a test that never releases still ends; an interrupt
                    // becomes an HttpException with code -3.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new HttpException(-3, "interrupted");
                }
            }
            // failure is checked after the wait and takes precedence over the scripted answer.
            if (failure != null) {
                throw failure;
            }
            // Otherwise it returns a 200 response with empty headers and the scripted text.
            return new RealResponse(200, new RealHeaders(), answer);
        }
    }

    /** Records which callback ran, and on which thread. */
    private static class Recorder implements NetCallback {
        volatile String outcome;
        volatile boolean onMainThread;
        volatile JsonResponse response;
        volatile ErrorInfo error;
        volatile CancelInfo cancel;

        private void record(String what) {
            outcome = what;
            // True only when the callback runs on the main looper's thread.
            onMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        }

        @Override
        public void onSuccess(JsonResponse responseResult, RequestInfo requestInfo) {
            response = responseResult;
            record("success");
        }

        @Override
        public void onCancel(CancelInfo cancelInfo) {
            cancel = cancelInfo;
            record("cancel");
        }

        @Override
        public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
            error = errorInfo;
            record("error");
        }

        @Override
        public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
            response = jsonResponse;
            record("response");
        }

        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Any callback at all ends the wait.
                    return outcome != null;
                }
            };
        }
    }

    private ScriptedTask task;
    private GatewayClient client;

    @Before
    public void setUp() {
        NetTestSupport.initFrame(RuntimeEnvironment.getApplication());
        task = new ScriptedTask();
        // The CallFactory is given the scripted task, so every call in these tests goes through
        // it.
        client = new GatewayClient(new CallFactory(
                NetFrameManager.getDispatcher(NetFrameManager.Priority.FOREGROUND), task, new CallListener()));
    }

    private NetRequest request() {
        // Map.class asks for the body to be parsed into a Map, and the tests read amount from that
        // Map.
        return RequestFactory.create(new BasicRequest("http://127.0.0.1/gateway", null, HttpMethod.POST), "{}", Map.class);
    }

    /**
     * Builds the gateway answer text; the body always carries amount 12.
     */
    private static String answer(String rspType, String rspCode, String desc) {
        return "{\"response\":{\"header\":{\"rspType\":\"" + rspType + "\",\"rspCode\":\"" + rspCode
                + "\",\"rspDesc\":\"" + desc + "\"},\"body\":{\"amount\":\"12\"}}}";
    }

    @Test
    public void bizSuccessAndBizFailureReachTheMainThread() throws Exception {
        task.answer = answer("0", "0000", "ok");
        Recorder ok = new Recorder();
        client.execute(request(), ok);
        assertTrue(NetTestSupport.awaitMain(ok.done()));
        assertEquals("success", ok.outcome);
        assertTrue(ok.onMainThread);
        // The parsed body is the Map asked for in request(), holding the answer's amount.
        assertEquals("12", ((Map<?, ?>) ok.response.getPreParseResponseBody()).get("amount"));

        task.answer = answer("1", "2001", "余额不足");
        Recorder failed = new Recorder();
        client.execute(request(), failed);
        assertTrue(NetTestSupport.awaitMain(failed.done()));
        // A business failure still arrives through onResponse, with its rspDesc kept.
        assertEquals("response", failed.outcome);
        assertEquals("余额不足", failed.response.getRspDesc());
    }

    @Test
    public void transportAndParseErrorsGoToOnError() throws Exception {
        task.failure = new HttpException(-3, "IOException: reset");
        Recorder recorder = new Recorder();
        client.execute(request(), recorder);
        assertTrue(NetTestSupport.awaitMain(recorder.done()));
        assertEquals("error", recorder.outcome);
        // The transport code -3 is kept, while the description is replaced by the framework's own
        // text.
        assertEquals(-3, recorder.error.getCode());
        assertEquals("网络不给力，再试试", recorder.error.getDesc());

        task.failure = null;
        task.answer = "<html>not json</html>";
        Recorder parse = new Recorder();
        client.execute(request(), parse);
        assertTrue(NetTestSupport.awaitMain(parse.done()));
        // Text that is not JSON ends in onError with code -30.
        assertEquals(-30, parse.error.getCode());
    }

    @Test
    public void cancelWhileRunningGivesOnCancelOnly() throws Exception {
        task.wait = true;
        task.answer = answer("0", "0000", "ok");
        Recorder recorder = new Recorder();
        String id = client.execute(request(), recorder);
        // Waits until the worker has entered executed, so the cancel hits a call that is running.
        assertTrue(task.started.await(5, TimeUnit.SECONDS));
        client.cancel(id);
        // Releasing after the cancel lets the task return its answer, yet only onCancel is
        // delivered.
        task.release.countDown();
        assertTrue(NetTestSupport.awaitMain(recorder.done()));
        assertEquals("cancel", recorder.outcome);
        assertEquals("Canceled after!", recorder.cancel.getDesc());
        // The cancel info carries the id that execute returned.
        assertEquals(id, recorder.cancel.getRequestKey());
    }

    @Test
    public void cacheableAnswerIsServedFromTheCacheTheSecondTime() throws Exception {
        task.answer = answer("0", "0000", "ok");
        // CachePolicy.create(32) makes this spec cacheable; both calls send the same body to the
        // same URL.
        BasicRequest spec = new BasicRequest("http://127.0.0.1/gateway/cached", null, HttpMethod.POST, null, CachePolicy.create(32));
        Recorder first = new Recorder();
        client.execute(RequestFactory.create(spec, "{\"page\":1}", Map.class), first);
        assertTrue(NetTestSupport.awaitMain(first.done()));
        Recorder second = new Recorder();
        client.execute(RequestFactory.create(spec, "{\"page\":1}", Map.class), second);
        assertTrue(NetTestSupport.awaitMain(second.done()));

        // Only the first call reached the task; the second was answered from the cache and still
        // parsed into a Map.
        assertEquals(1, task.calls);
        assertTrue(second.response.isFromCache());
        assertEquals("12", ((Map<?, ?>) second.response.getPreParseResponseBody()).get("amount"));
    }
}
