/*
 * Base for login screens that offer login through the WEIXIN platform. loginWithWechat asks the
 * SNS library for a code, records the id-code type in the session, and posts the code to the login
 * endpoint. A "0000" reply stores the user info, reports the login, finishes this page and calls
 * the callback. A "0001" reply sends the returned unionId, with the same callback, to
 * UserLoginPhoneActivity. Network errors and failed requests report a failed login.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.text.TextUtils;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.login.ApiRequestConfig;
import com.ly.fn.ins.android.tcjf.app.net.api.login.WechatLoginRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfoResult;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.f.LogApi;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfsnslib.b.Platform2;
import com.norvovo.jfsnslib.b.SnsLogin;
import com.norvovo.jfpublib.widge.dialog.PopupHelper;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.netframe.NetFrame;

/**
 * 用户登录选择类
 */
public abstract class UserLoginTypeActivity extends JFBasicActivity {


    /**
     * 微信登录
     */
    protected void loginWithWechat(final LoginCallback callback) {

        // Cancel and denial do nothing: no toast, no callback and no report.
        SnsLogin.login(Platform2.WEIXIN, new com.norvovo.jfsnslib.b.LoginCallback() {
            @Override
            public void onSuccess(String idCode) {
                // An empty code stops here with a toast, and the callback is never called.
                if (TextUtils.isEmpty(idCode)) {
                    PopupHelper.showToast("wxcode is empty！");
                } else {
                    // The session's id-code type is set before the request goes out, whatever the
                    // server later answers.
                    UserSessionManager.setIdCodeType(UserSessionManager.IdCodeType.WEIXINCODE);
                    requestWechatLogin(idCode, callback);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Sends loginType "wechat" with the code and parses the body as UserInfoResult; the response
     * handler then branches on the returned code.
     */
    private void requestWechatLogin(final String code, final LoginCallback callback) {
        WechatLoginRequest request = new WechatLoginRequest();
        request.loginType = "wechat";
        request.wechatCode = code;
        ApiRequestConfig requestConfig = ApiRequestConfig.getInstance()
                .wechatLoginApi();
        ApiRequest apiRequest = new ApiRequest(requestConfig);
        apiRequest.setParam(request);
        NetRequest netRequest = RequestFactory.create(new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(requestConfig), apiRequest, UserInfoResult.class);
        NetFrame.getForegroundCaller().execute(netRequest, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                UserInfoResult response = (UserInfoResult) jsonResponse.getPreParseResponseBody();

                // A null body, or a null data on either handled code, returns with no session
                // change and no callback.
                if (response == null) {
                    return;
                }

                // On "0000" the session is updated before the toast, the report, finishing and the
                // callback, so the callback already sees the new user info.
                if ("0000".equals(response.code)) {

                    if (response.data == null) {
                        return;
                    }

                    //登录成功后，更新用户信息
                    UserSessionManager.updateUserInfo(response.data);
                    //用户登录成功
                    PopupHelper.showToast(AppUtils.getStringRes(R.string.login_type_phone_success_tips));
                    //上报登录状态
                    LogApi.reportLogin(true);
                    //当前页面结束启动逻辑
                    finishWithResult(AppUtils.getClassHash(ActivityStack.getCurrentActivity().getClass()));
                    //登录成功回调
                    if (callback != null) {
                        // The callback runs after this page has been told to finish with a result
                        // code from the class of the current top activity; a null callback is
                        // skipped.
                        callback.onLoginSuccess();
                    }

                } else if ("0001".equals(response.code)) {
                    if (response.data == null) {
                        return;
                    }

                    // Opens phone login from the current top activity, which must be a
                    // JFBasicActivity for this cast, and passes on the unionId and the same
                    // callback so that screen can finish the login.
                    UserLoginPhoneActivity.startWithUnionId((JFBasicActivity)ActivityStack.getCurrentActivity(), response.data.unionId, callback);
                }
            }

            @Override
            protected void onErrorDetail(ErrorInfo errorInfo, RequestInfo requestInfo) {
                // Super runs first so the base error handling is kept, then a failed login is
                // reported.
                super.onErrorDetail(errorInfo, requestInfo);
                LogApi.reportLogin(false);
            }

            @Override
            protected void onRequestFailed(JsonResponse jsonResponse, RequestInfo requestInfo) {
                // As with errors, super handles the failure first and then a failed login is
                // reported.
                super.onRequestFailed(jsonResponse, requestInfo);
                LogApi.reportLogin(false);
            }
        });
    }

}
