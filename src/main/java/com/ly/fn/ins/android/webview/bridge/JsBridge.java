/*
 * Exposes JavaScript-callable methods that answer a page with the user's login state and info, the
 * whole address book, or one picked contact. Each call builds its request from the raw content,
 * parses the JSON into an envelope on an io thread, then acts on the main thread. get_user_info
 * can start a login and park its request in loginCallRequest until onLogin or the failure callback
 * answers it. The contact calls hand off to action objects behind the READ_CONTACTS permission,
 * and pick_contact leaves its request in contactsCallRequest for the host to answer.
 */
package com.ly.fn.ins.android.webview.bridge;

import android.Manifest;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ly.fn.ins.android.tcjf.usercenter.LoginCallback;
import com.ly.fn.ins.android.tcjf.usercenter.UserSessionManager;
import com.ly.fn.ins.android.webview.action.ContactsAction;
import com.ly.fn.ins.android.webview.action.PhonePickAction;
import com.ly.fn.ins.android.webview.bridge2.WebUtils;
import com.ly.fn.ins.android.webview.bridge2.WebappHost;
import com.ly.fn.ins.android.webview.entity.H5CallEnvelope;
import com.ly.fn.ins.android.webview.entity.H5CallParam;
import com.ly.fn.ins.android.webview.entity.H5CallRequest;
import com.ly.fn.ins.android.webview.entity.webUser.WebUserRequest;
import com.ly.fn.ins.android.webview.entity.webUser.WebUserResponse;
import com.ly.fn.ins.android.webview.permission.PermissionRequester;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户信息及通讯录 (_tc_ntv_user)
 */
public class JsBridge {

    /** web view host*/
    private WebappHost webViewHost;

    /** Js interface name like _tc*/
    private BridgeTypes.JsInterface interfaceType;

    /**
     * The get_user_info call waiting for a login, answered by onLogin.
     */
    private H5CallRequest loginCallRequest;

    /**
     * The pick_contact call waiting for the picked contact (request code 6), answered by the host.
     */
    public H5CallRequest contactsCallRequest;

    /**
     * The host supplies the activity used by the contact actions and the callback handler that
     * delivers answers to the page.
     */
    public JsBridge(WebappHost webViewHost, BridgeTypes.JsInterface type) {
        super();
        this.webViewHost = webViewHost;
        this.interfaceType = type;
    }

    /**
     * 用户信息: status "0" with userInfo when logged in, else "1". With forceLogin "true" a user who
     * is not logged in is sent to login first and the page is answered after it.
     */
    @JavascriptInterface
    public void get_user_info(String content) {
        // Built synchronously from the raw content, so the later callbacks answer this exact call.
        final H5CallRequest request = H5CallRequest.createH5CallContent(content);
        // Parsing runs on an io thread. The consumer runs on the main thread, so the login check
        // and the login start happen there.
        WebUtils.fetchJson(content, WebUserRequest.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<WebUserRequest>>() {
                    @Override
                    public void accept(H5CallEnvelope<WebUserRequest> envelope) throws Exception {
                        // Login is forced only when the user is logged out and the param's
                        // forceLogin is exactly "true". In every other case the current state is
                        // sent at once.
                        if (!UserSessionManager.isLoggedIn() && envelope.param != null
                                && TextUtils.equals(envelope.param.forceLogin, "true")) {
                            // Only one request can be parked. An earlier call still waiting for
                            // login is answered first with the current state, which is status "1"
                            // while the user is still logged out.
                            if (loginCallRequest != null) {
                                sendUserInfo(loginCallRequest);
                            }
                            loginCallRequest = request;
                            UserSessionManager.login(new LoginCallback() {
                                @Override
                                public void onLoginSuccess() {
                                    // onLogin answers and clears the parked request. Because it is
                                    // public, a second call finds null and sends nothing.
                                    onLogin();
                                }

                                @Override
                                public void onLoginFailed() {
                                    // The parked request is answered with whatever state
                                    // sendUserInfo finds, then cleared so that onLogin cannot
                                    // answer it again.
                                    sendUserInfo(loginCallRequest);
                                    loginCallRequest = null;
                                }
                            });
                            // Returns without answering now; the answer comes from one of the
                            // login callbacks.
                            return;
                        }
                        sendUserInfo(request);
                    }
                });
    }

    /**
     * 登录成功后回传用户信息
     */
    public void onLogin() {
        // Null when nothing is waiting or the request was already answered, so repeated calls send
        // nothing.
        if (loginCallRequest != null) {
            sendUserInfo(loginCallRequest);
            loginCallRequest = null;
        }
    }

    private void sendUserInfo(H5CallRequest request) {
        WebUserResponse response = new WebUserResponse();
        // Login state is read when the answer is sent, not when the call arrived.
        if (UserSessionManager.isLoggedIn()) {
            response.status = "0";
            response.userInfo = UserSessionManager.getUserInfo();
        } else {
            response.status = "1";
        }
        // The response goes back to the page against the request it belongs to.
        webViewHost.getWebviewCallBackHandler().invokeCallback(request, response);
    }

    /**
     * 获取通讯录: ContactsResult once the address book is read.
     */
    @JavascriptInterface
    public void get_contacts(String content) {
        final H5CallRequest request = H5CallRequest.createH5CallContent(content);
        WebUtils.fetchJson(content, H5CallParam.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
                    @Override
                    public void accept(H5CallEnvelope<H5CallParam> envelope) throws Exception {
                        // The action is handed to PermissionRequester as the target of the
                        // READ_CONTACTS result and answers this call's request.
                        ContactsAction contactsAction = new ContactsAction(webViewHost.getWebappActivity(), request);
                        PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), contactsAction,
                                Manifest.permission.READ_CONTACTS);
                    }
                });
    }

    /**
     * 选择联系人: ContactList with the picked name and number.
     */
    @JavascriptInterface
    public void pick_contact(String content) {
        // Kept in a field rather than a local so the host can answer it when the picked contact
        // comes back. A second pick_contact before that replaces it.
        contactsCallRequest = H5CallRequest.createH5CallContent(content);
        WebUtils.fetchJson(content, H5CallParam.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<H5CallEnvelope<H5CallParam>>() {
                    @Override
                    public void accept(H5CallEnvelope<H5CallParam> envelope) throws Exception {
                        // Reads the field when the consumer runs, so it uses whatever request is
                        // stored at that moment.
                        PhonePickAction pickAction = new PhonePickAction(webViewHost.getWebappActivity(), contactsCallRequest);
                        PermissionRequester.requestPermissions(webViewHost.getWebappActivity(), pickAction,
                                Manifest.permission.READ_CONTACTS);
                    }
                });
    }
}
