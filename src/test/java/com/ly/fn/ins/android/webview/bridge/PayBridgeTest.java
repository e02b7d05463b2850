package com.ly.fn.ins.android.webview.bridge;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static com.ly.fn.ins.android.webview.WebTestSupport.lastData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * _tc_ntv_pay: without the payment apps nothing is paid and the page is told so.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    private JFWebviewActivity activity;
    private PayBridge pay;

    @Rule
    public final ExternalResource rx = WebTestSupport.rxInLine();

    @Before
    public void setUp() {
        activity = WebTestSupport.openWebScreen("http://127.0.0.1:1/pay.html");
        pay = WebTestSupport.bridge(activity, "_tc_ntv_pay");
    }

    @Test
    public void alipayEndsUnpaidAndAMissingOrderIsAParameterError() throws Exception {
        pay.pay_alipay(call("ali", "{\"payOrderInfo\":{\"payContent\":\"app_id=1&biz_content=x&sign=y\"}}"));
        JSONObject data = lastData(activity);
        assertEquals("1", data.getString("payResult"));

        pay.pay_alipay(call("ali", "{}"));
        data = lastData(activity);
        assertEquals("3", data.getString("payResult"));
        assertEquals("参数错误", data.getString("message"));
    }

    @Test
    public void weixinPayWithoutWechatSendsNothing() throws Exception {
        pay.pay_weixin(call("wx", "{\"payOrderInfo\":{\"appId\":\"wx0\",\"prepayId\":\"p1\"}}"));
        assertNull(WebTestSupport.lastAnswer(activity));
    }
}
