/*
 * Sends results from native code back into the page by running a JavaScript call in the host
 * WebView. invokeCallback pulls the callback names and tag name out of a parsed H5 request and
 * passes them to dispatchJs. dispatchJs wraps them with the data in a CallbackCache, serializes it
 * to JSON and evaluates window.Plugin.Tag("<encoded json>").
 */
package com.ly.fn.ins.android.webview.bridge2;

import android.text.TextUtils;

import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallParam;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.common.CallbackCache;
import com.ly.fn.ins.android.webview.entity.common.CallbackParam;
import com.qualerel.lib.core.encode.json.JsonParser;
import com.qualerel.utils.LogUtils;

import java.net.URLEncoder;

public class JsCaller {

      public WebappHost host;

      public JsCaller(WebappHost host) {
        this.host = host;
      }

      /**
       * Does nothing for a null request or one whose envelope cannot be read. cbData is serialized
       * to a JSON string first, so CBData arrives as a string nested inside the outer JSON.
       */
      public void invokeCallback(H5CallRequest content, Object cbData) {
        if(content == null){
          return;
        }

        H5CallEnvelope<H5CallParam> h5CallContent = content.getH5CallContentObject(H5CallParam.class);
        if(h5CallContent == null){
          return;
        }

        String tagName = null;
        if(h5CallContent.param != null){
          tagName = h5CallContent.param.tagname;
        }

        String cbData_str = null;
        if(cbData != null){
          cbData_str = JsonParser.getInstance().toJson(cbData);
        }

        dispatchJs(h5CallContent.CBPluginName, h5CallContent.CBTagName, tagName, cbData_str, null, h5CallContent.bridgeInfo);
      }

      public void callJs(String CBPluginName, String CBTagName, String CBParamTagName, String jsonCBData) {
        callJs(CBPluginName, CBTagName, CBParamTagName, jsonCBData, null);
      }

      public void callJs(String CBPluginName, String CBTagName, String CBParamTagName, String jsonCBData, String bridgeInfo) {
        dispatchJs(CBPluginName, CBTagName, CBParamTagName, jsonCBData, bridgeInfo, null);
      }

      public void dispatchJs(String CBPluginName, String CBTagName, String CBParamTagName, String jsonCBData, String ksonString, Object bridgeInfo) {
        CallbackCache callbackCache = new CallbackCache();
        callbackCache.CBPluginName = CBPluginName;
        callbackCache.CBTagName = CBTagName;
        if(callbackCache.param == null){
          callbackCache.param = new CallbackParam();
        }
        callbackCache.param.tagName = CBParamTagName;
        callbackCache.param.CBData = jsonCBData;

        JsonParser g = JsonParser.getInstance();
        String callbackCacheJson = g.toJson(callbackCache);

        // Skips the call once the activity is finishing, so no script is sent to a closing page.
        if (!host.getWebappActivity().isFinishing()) {
          try {
            // URLEncoder turns spaces into +, and standard URI decoding leaves + as it is, so + is
            // rewritten as %20. With plugin "bridge" and tag "cb" the script is
            // javascript:window.bridge.cb("%7B..."). An empty plugin name gives window.cb(...).
            String jsString = "javascript:window."
                + (TextUtils.isEmpty(CBPluginName) ? "" : (CBPluginName + "."))
                + CBTagName + "(\"" + URLEncoder.encode(callbackCacheJson, "UTF-8").replaceAll("\\+", "%20") + "\")";

            host.getWebView().evaluateJavascript(jsString, null);
          } catch (Exception e) {
            LogUtils.error("", "");
          }
        }
      }

    }
