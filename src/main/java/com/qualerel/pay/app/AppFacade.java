/*
 * Declares the callbacks the payment code uses to reach the host app. They cover settings and
 * identity values (debug flag, token, user id, device id, version, channel, location), asset bytes
 * and event recording. They also cover UI actions such as showing a result, opening pages or URLs,
 * loading images and binding an app bar. DelegatingAppFacade forwards each of these calls to the
 * implementation the host supplies.
 */
package com.qualerel.pay.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;

import com.qualerel.pay.BasePayActivity;

/**
 * @description app回调接口
 */

public interface AppFacade  {
    boolean isDebug();

    byte[] readAsset(String fileName);

    void restoreState(Bundle data);

    double getLatitude();

    double getLongitude();

    String getToken();

    void saveToken(String token);

    String getUserId();

    /**
     * Takes a url and a param string and returns one string; how that result is built is left
     * entirely to the implementation.
     */
    String encryptParam(String url, String param);

    String getVersionName();

    String getChannel();

    String getDeviceId();

    String[] getPermissions();

    void recordEvent(String event, String action, String label);

    Application getApplication();

    void showResult(BasePayActivity activity, String payCode, int payType);

    void startPage(Activity activity, String id);

    void logout();

    void openUrl(String url, Context context);

    void initSdk(Context context);

    void loadImage(String url, ImageView imageView);

    void bindAppBar(Activity activity, AppBarLayout appBar);

    void register(String pageName, Activity activity);

    void cancelPay();

    void saveRealName(String name);
}
