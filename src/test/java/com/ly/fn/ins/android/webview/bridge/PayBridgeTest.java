/*
 * Tests the Alipay and WeChat paths of the _tc_ntv_pay bridge under Robolectric. For Alipay, a
 * well-formed order gives payResult "1", and a missing order gives "3" with the message 参数错误. For
 * WeChat, nothing is answered while the app is absent. With a WeChat package installed, no answer
 * comes until WXPayEntryActivity is launched with a payment response. That last test packs a
 * PayResp into intent extras together with the _mmessage fields, then starts the entry screen with
 * them.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.ly.fn.ins.android.webview.WebTestSupport;
import com.ly.fn.ins.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ly.fn.ins.android.webview.WebTestSupport.call;
import static com.ly.fn.ins.android.webview.WebTestSupport.lastData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * _tc_ntv_pay: without the payment apps nothing is paid and the page is told so.
 * With WeChat there, its answer comes back through the pay entry screen to the page.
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
        // No Alipay app exists in the test environment, so a well-formed order ends unpaid with
        // "1".
        assertEquals("1", data.getString("payResult"));

        pay.pay_alipay(call("ali", "{}"));
        data = lastData(activity);
        // An empty params object has no payOrderInfo, so the answer is "3" with a parameter-error
        // message.
        assertEquals("3", data.getString("payResult"));
        assertEquals("参数错误", data.getString("message"));
    }

    @Test
    public void weixinPayWithoutWechatSendsNothing() throws Exception {
        pay.pay_weixin(call("wx", "{\"payOrderInfo\":{\"appId\":\"wx0\",\"prepayId\":\"p1\"}}"));
        // No WeChat package is installed here, so the call ends without any answer to the page.
        assertNull(WebTestSupport.lastAnswer(activity));
    }

    /** WeChat's signing certificate, which the served SDK checks before it talks to the app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    @Test
    public void weixinPayAnswersThePageWithWhatWechatReturns() throws Exception {
        // Builds an installed WeChat package: the package name, the certificate above as its
        // signature, and an OPEN_SDK_VERSION value in its application metadata.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        // installPackage makes the package visible to package manager queries during this test.
        shadowOf(activity.getPackageManager()).installPackage(wechat);

        String order = "{\"payOrderInfo\":{\"appId\":\"wx0\",\"partnerId\":\"pa\",\"prepayId\":\"p1\","
                + "\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}}";
        pay.pay_weixin(call("wx", order));
        // the page asks again before WeChat has answered
        pay.pay_weixin(call("wx", order));
        // Still no answer after both calls, so a repeated request while one is pending does not
        // answer the page either.
        assertNull(WebTestSupport.lastAnswer(activity));

        // WeChat comes back to the app's pay entry screen with the user's cancel
        PayResp resp = new PayResp();
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle that becomes the intent's extras.
        resp.toBundle(bundle);
        // The content string, Build.SDK_INT and the package name set below are also the three
        // arguments passed for _mmessage_checksum, so they must stay in step.
        String content = "weixin://sendresp?appid=wx0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup drives the entry screen from create through resume, so it handles the intent as it
        // would when opened by WeChat.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();

        JSONObject data = lastData(activity);
        // The cancel code -2 reaches the page as payResult "2".
        assertEquals("2", data.getString("payResult"));
    }
}
