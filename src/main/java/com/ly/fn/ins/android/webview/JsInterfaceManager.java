/*
 * Creates the native bridge objects for a web page host and exposes each one to page JavaScript
 * under a fixed global name. The constructor, or create, registers all seven bridges at once on
 * the host's WebView. Each bridge receives the host and its type tag from BridgeTypes. The
 * instance keeps references to every bridge, and getters return three of them to native callers.
 */
package com.ly.fn.ins.android.webview;

import com.ly.fn.ins.android.webview.bridge.BridgeTypes;
import com.ly.fn.ins.android.webview.bridge.DatePickerBridge;
import com.ly.fn.ins.android.webview.bridge.JsBridge;
import com.ly.fn.ins.android.webview.bridge.LocationBridge;
import com.ly.fn.ins.android.webview.bridge.NavBarBridge;
import com.ly.fn.ins.android.webview.bridge.PayBridge;
import com.ly.fn.ins.android.webview.bridge.WebNavigationBridge;
import com.ly.fn.ins.android.webview.bridge.WebappJsBridge;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;

public class JsInterfaceManager {
    
    private NavBarBridge barInterface;
    private WebappJsBridge utilInterface;
    private JsBridge userInterface;
    private LocationBridge mapInterface;
    private WebNavigationBridge webInterface;
    private DatePickerBridge datetimeInterface;
    private PayBridge payInterface;
    /**
     * Must already have its WebView when this manager is constructed, because registration runs in
     * the constructor.
     */
    private WebappHost webapp;
    
    public JsInterfaceManager(WebappHost webapp) {
        this.webapp = webapp;
        registerInterfaces();
    }
    
    /**
     * Same as calling the constructor; bridges are registered immediately.
     */
    public static JsInterfaceManager create(WebappHost webapp) {
        return new JsInterfaceManager(webapp);
    }
    
    private void registerInterfaces() {
        
        // A host that is given but returns no WebView fails fast instead of registering nothing.
        if (webapp != null && webapp.getWebView() == null)
            throw new RuntimeException("iWebapp or WebView is null!");
        
        barInterface = new NavBarBridge(webapp, BridgeTypes.JsInterface._js_bar);
        utilInterface = new WebappJsBridge(webapp, BridgeTypes.JsInterface._js_util);
        mapInterface = new LocationBridge(webapp, BridgeTypes.JsInterface._js_map);
        userInterface = new JsBridge(webapp, BridgeTypes.JsInterface._js_user);
        webInterface = new WebNavigationBridge(webapp, BridgeTypes.JsInterface._js_web);
        datetimeInterface = new DatePickerBridge(webapp, BridgeTypes.JsInterface._js_datetime);
        payInterface = new PayBridge(webapp, BridgeTypes.JsInterface._js_pay);
        
        // Page scripts reach each bridge through the name given here, such as window._tc_ntv_bar,
        // so renaming one breaks the JavaScript side.
        webapp.getWebView().addJavascriptInterface(barInterface, "_tc_ntv_bar");
        webapp.getWebView().addJavascriptInterface(utilInterface, "_tc_ntv_util");
        webapp.getWebView().addJavascriptInterface(mapInterface, "_tc_ntv_map");
        webapp.getWebView().addJavascriptInterface(userInterface, "_tc_ntv_user");
        webapp.getWebView().addJavascriptInterface(webInterface, "_tc_ntv_web");
        webapp.getWebView().addJavascriptInterface(datetimeInterface, "_tc_ntv_datetime");
        webapp.getWebView().addJavascriptInterface(payInterface, "_tc_ntv_pay");
    }
    
    public NavBarBridge getBarInterface() {
        return barInterface;
    }
    
    public WebappJsBridge getUtilInterface() {
        return utilInterface;
    }
    
    public JsBridge getUserInterface() {
        return userInterface;
    }
}
