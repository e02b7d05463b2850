/*
 * Keeps the signed-in user as static state: a UserInfo cached in memory and persisted as JSON in
 * AppPreferences, loaded lazily on first access. Reads of the login state first run an expiry
 * check that logs the user out when the last login is over 30 days old. Storing or clearing the
 * user asks ActivityStack to call onUserStatusChanged on the activities in the stack. Login type,
 * code type, phone and credit are separate preference entries, and login() picks the phone or
 * choose-type screen from the stored type.
 */
package com.ly.fn.ins.android.tcjf.usercenter;

import android.text.TextUtils;

import com.ly.fn.ins.android.tcjf.app.basic.JFBasicActivity;
import com.ly.fn.ins.android.tcjf.app.net.api.ApiEndpoint;
import com.ly.fn.ins.android.tcjf.app.net.api.BaseResponseHandler;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfo;
import com.ly.fn.ins.android.tcjf.app.net.api.login.UserInfoResponse;
import com.ly.fn.ins.android.tcjf.app.net.api.d.ApiRequest;
import com.norvovo.jfapplib.app.ActivityStack;
import com.norvovo.jfapplib.misc.JsonUtils;
import com.norvovo.jfapplib.misc.prefs.AppPreferences;
import com.qualerel.netframe.NetFrame;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

public class UserSessionManager {
    /**
     * The int values are what setLoginType persists under "logintype".
     */
    public enum LoginType {
        PHONE(1), WEIXIN(2), QQ(3);

        int mValue;

        LoginType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum IdCodeType {
//        SMS验证码  VOICE语音验证码  WX微信验证码
        SMSCODE("1"), VOICECODE("2"), WEIXINCODE("");

        String mValue;

        IdCodeType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Mirrors sCurrentUser.userId; set to "" when logged out or when nothing is stored.
     */
    private static String sCurrentUserId = "";
    /**
     * Null means not yet loaded; getUserInfo reloads it from preferences on demand.
     */
    private static UserInfo sCurrentUser;

    public static void login() {
        login(0, null);
    }

    public static void login(LoginCallback loginCallback) {
        login(0, loginCallback);
    }

    /**
     * Does nothing when already logged in after the expiry check. The stored type defaults to
     * WEIXIN, so without a saved PHONE type the choose-type screen opens; the current activity
     * must be a JFBasicActivity for the cast.
     */
    public static void login(int requestCode, LoginCallback loginCallback) {
        if (isLoggedIn()) {
            return;
        }

        if (UserSessionManager.getLoginType() == LoginType.PHONE.getValue()) {
            UserLoginPhoneActivity.startForResult((JFBasicActivity) ActivityStack.getCurrentActivity(),"", requestCode,true, loginCallback);
        } else {
            UserLoginTypeChooseActivity.startForResult((JFBasicActivity) ActivityStack.getCurrentActivity(), requestCode, loginCallback);
        }
    }

    public static void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        UserInfo curUserInfo = UserSessionManager.getUserInfo();
        if (curUserInfo == null) {
            storeUserInfo(userInfo);
            return;
        }
        // Relies on UserInfo.equals; an equal object is neither stored again nor announced to
        // activities.
        if (curUserInfo.equals(userInfo)) {
            return;
        }

        storeUserInfo(userInfo);
    }

    /**
     * 得到当前用户ID,如果是未登录状态则返回空字符串
     */
    public static String getCurrentUserId() {
        // The expiry check also triggers the lazy load, which is what fills sCurrentUserId on the
        // first call; an expired session returns "".
        logoutIfExpired();
        return sCurrentUserId;
    }

    public static void setLoginType(LoginType loginType) {
        AppPreferences.getInstance().putInt("logintype", loginType.getValue());
    }

    public static int getLoginType() {
        // Falls back to WEIXIN when nothing has been stored.
        return AppPreferences.getInstance().getInt("logintype", LoginType.WEIXIN.getValue());
    }

    public static String getLoginTypeName() {
        String loginTypeName = "";
        int loginType = getLoginType();
        if (loginType == UserSessionManager.LoginType.WEIXIN.getValue()) {
            loginTypeName = "wechat";
        } else if (loginType == UserSessionManager.LoginType.PHONE.getValue()) {
            loginTypeName = "mobile";
        } else if (loginType == UserSessionManager.LoginType.QQ.getValue()) {
            loginTypeName = "qq";
        }
        // An unrecognised stored type yields "".
        return loginTypeName;
    }

    public static void setIdCodeType(IdCodeType idCodeType) {
        AppPreferences.getInstance().putString("idcodetype", idCodeType.getValue());
    }

    public static String getIdCodeType() {
        return AppPreferences.getInstance().getString("idcodetype");
    }

    public static void setUserCredit(int userCredit) {
        AppPreferences.getInstance().putInt("usercredit", userCredit);
    }

    public static int getUserCredit() {
        return AppPreferences.getInstance().getInt("usercredit",0);
    }

    public static String getIdCodeParam(){
        String IdCodeType = "";
        String sessionIdCodeType = UserSessionManager.getIdCodeType();
        // Maps the stored code type to a request parameter name; any other stored value yields "".
        if(sessionIdCodeType.equals(UserSessionManager.IdCodeType.SMSCODE.getValue())){
            IdCodeType = "smsCode";
        }else if(sessionIdCodeType.equals(UserSessionManager.IdCodeType.VOICECODE.getValue())){
            IdCodeType = "voiceCode";
        }
        return IdCodeType;
    }

    public static void setLoginPhone(LoginType loginType, String phone) {
        // Only the PHONE type writes the phone; other types are ignored.
        if (loginType.mValue == LoginType.PHONE.getValue()) {
            AppPreferences.getInstance().putString("loginPhone", phone);
        }
    }

    public static String getLoginPhone(LoginType loginType) {
        // Non-phone types return "" without reading preferences.
        if (loginType.mValue != LoginType.PHONE.getValue()) return "";
        return AppPreferences.getInstance().getString("loginPhone");
    }

    public static boolean isLoggedIn() {
        logoutIfExpired();
        // getUserInfo substitutes an empty UserInfo when nothing is stored, so userId can be read
        // here without a null check.
        return !TextUtils.isEmpty(getUserInfo().userId);
    }

    public static void logout() {
        clearUserInfo();
    }

    private static void logoutIfExpired() {
        if (isSessionExpired()) {
            logout();
        }
    }

    /**
     * Expired only when a user is present, lastLoginTime is positive and more than 30 days
     * (2,592,000,000 ms) have passed; a zero or negative time never expires. The L suffixes keep
     * the product in long, since it exceeds the int range.
     */
    private static boolean isSessionExpired() {
        UserInfo userInfo = getUserInfo();

        if (TextUtils.isEmpty(userInfo.userId)) {
            return false;
        }

        // 1个月内必须登录过
        long lastLoginTime = userInfo.lastLoginTime;

        if (lastLoginTime <= 0) {
            return false;
        }

        if (System.currentTimeMillis() - lastLoginTime > 30L * 3600L * 24L * 1000L) {
            return true;
        }

        return false;
    }

    /**
     * Synchronized so concurrent first callers do not load twice.
     */
    public static synchronized UserInfo getUserInfo() {
        if (sCurrentUser == null) {
            loadUserInfo();
        }
        return sCurrentUser;
    }

    private static void loadUserInfo() {
        String userInfoJson = AppPreferences.getInstance().getString("CUR_USER_INFO_JSON_STR", "");

        if (!TextUtils.isEmpty(userInfoJson)) {
            // A stored string that JsonUtils cannot turn into a UserInfo leaves sCurrentUser null,
            // so the fallback below applies.
            sCurrentUser = JsonUtils.fromJson(userInfoJson, UserInfo.class);
            if (sCurrentUser != null) sCurrentUserId = sCurrentUser.userId;
        }

        if (sCurrentUser == null) {
            sCurrentUserId = "";
            sCurrentUser = new UserInfo();
        }
    }

    private static void storeUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Memory, preferences and listeners are updated in that order, so activities notified
        // afterwards already read the new user.
        sCurrentUser = userInfo;
        sCurrentUserId = userInfo.userId;
        AppPreferences.getInstance().putString("CUR_USER_INFO_JSON_STR", JsonUtils.toJson(userInfo));
        notifyUserStatusChanged();
    }

    private static void clearUserInfo() {
        sCurrentUserId = "";
        // Nulling the cache makes the next getUserInfo reload from the now-removed entry and get
        // an empty UserInfo.
        sCurrentUser = null;
        AppPreferences.getInstance().remove("CUR_USER_INFO_JSON_STR");
        notifyUserStatusChanged();
    }

    private static synchronized void notifyUserStatusChanged() {
        //通知所有在栈里面的Activity用户身份状态的改变
        ActivityStack.invokeActivityMethod("onUserStatusChanged", false);
    }

    public static void refreshUserInfo() {
        // Only a logged-in user's info is fetched; the result goes through updateUserInfo, so an
        // unchanged user triggers no notification.
        if (!isLoggedIn()) {
            return;
        }

        ApiEndpoint apiEndpoint = ApiEndpoint.getInstance().getUserBasicInfo();
        ApiRequest apiRequest = new ApiRequest(apiEndpoint);
        com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest jfApiRequest = new com.ly.fn.ins.android.tcjf.app.net.api.ApiRequest(apiEndpoint);
        NetRequest request = RequestFactory.create(jfApiRequest, apiRequest, UserInfoResponse.class);
        NetFrame.getForegroundCaller().execute(request, new BaseResponseHandler() {
            @Override
            protected void onBusinessSuccess(JsonResponse response, RequestInfo request) {
                if (response == null) {
                    return;
                }
                UserInfoResponse resp = (UserInfoResponse) response.getPreParseResponseBody();
                if (resp == null) {
                    return;
                }
                if (resp.data == null) {
                    return;
                }

                UserInfo userInfo = resp.data;
                UserSessionManager.updateUserInfo(userInfo);
            }
        });
    }
}
