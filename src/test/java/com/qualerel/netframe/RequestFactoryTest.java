/*
 * Checks how RequestFactory turns a request spec and a body into a NetRequest whose tag holds the
 * JSON text that is sent. For an ApiRequest, the body is wrapped as request.header plus
 * request.body, and the header is signed over its own fields. For a plain BasicRequest, the body
 * is serialised on its own, or sent unchanged when it is already a String. setUp initialises the
 * framework through NetTestSupport first.
 */
package com.qualerel.netframe;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEndpoint;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEnvironment;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.d.RequestProtocol;
import com.ly.fn.ins.android.tcjf.app.net.api.e.BaseResponse;
import com.norvovo.jfapplib.app.AppMain;
import com.qualerel.lib.core.encode.md5.MD5Util;
import com.qualerel.net.RealRequest;
import com.qualerel.netframe.request.HttpMethod;
import com.qualerel.netframe.request.basic.BasicRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppMain.class)
public class RequestFactoryTest {

    @Before
    public void setUp() {
        NetTestSupport.initFrame(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serviceRequestIsWrappedWithASignedHead() throws Exception {
        RequestProtocol protocol = new RequestProtocol();
        protocol.setFunctionCode("page_config");
        ApiEndpoint endpoint = ApiEndpoint.getInstance().getPageConfig();

        NetRequest request = RequestFactory.create(new ApiRequest(endpoint), protocol, BaseResponse.class);

        // The tag is the serialised envelope, whose request object holds the header and the body.
        JsonObject envelope = JsonParser.parseString((String) request.getTag()).getAsJsonObject().getAsJsonObject("request");
        JsonObject head = envelope.getAsJsonObject("header");
        assertEquals("page_config", envelope.getAsJsonObject("body").get("functionCode").getAsString());
        assertEquals("mkt-user", head.get("serviceName").getAsString());
        assertEquals("ACCOUNT_ID_PLACEHOLDER", head.get("accountID").getAsString());
        assertEquals("APP_KEY_PLACEHOLDER", head.get("version").getAsString());
        // The signed text is the four header fields as name=value pairs joined by &, in the order
        // AccountID, ReqTime, ServiceName, Version, with the sign key appended directly; reqTime
        // is read from the header because it changes with each call.
        String signed = "AccountID=ACCOUNT_ID_PLACEHOLDER&ReqTime=" + head.get("reqTime").getAsString()
                + "&ServiceName=mkt-user&Version=APP_KEY_PLACEHOLDER" + "SIGN_KEY_PLACEHOLDER";
        // digitalSign is the MD5Util digest of that text.
        assertEquals(MD5Util.encrypt(signed), head.get("digitalSign").getAsString());

        RealRequest http = request.build();
        // The URL is the environment base URL plus a path that ends in the service name.
        assertEquals(ApiEnvironment.baseUrl + "/jfapp/biz-bdbird-app-web/mkt-user", http.url());
        assertEquals("POST", http.method());
        // The body sent is exactly the tag text, typed as JSON.
        assertEquals(request.getTag(), http.body().string());
        assertEquals("application/json", http.body().contentType());
    }

    @Test
    public void plainRequestSendsTheBodyAlone() throws Exception {
        BasicRequest spec = new BasicRequest("http://127.0.0.1/log", null, HttpMethod.POST);
        RequestProtocol protocol = new RequestProtocol();
        protocol.setUserId("42");

        NetRequest request = RequestFactory.create(spec, protocol, null);
        assertEquals("42", JsonParser.parseString((String) request.getTag()).getAsJsonObject().get("userId").getAsString());
        // A String body is passed through unchanged and is not encoded as JSON.
        assertEquals("raw text", RequestFactory.create(spec, "raw text", null).build().body().string());
        // Two requests built from the same inputs still get different ids.
        assertNotEquals(request.getId(), RequestFactory.create(spec, protocol, null).getId());
    }
}
