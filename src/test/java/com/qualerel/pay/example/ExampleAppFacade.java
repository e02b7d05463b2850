package com.qualerel.pay.example;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.util.Base64;
import android.widget.ImageView;

import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.app.AppFacade;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host app's side of the payment module: who the member is, where preferences live, and what
 * the host does with the module's callbacks. This example host records them so the jobs can be
 * checked.
 */
public class ExampleAppFacade implements AppFacade {
    private final Application application;
    private final String memberId;
    public final List<String> events = new ArrayList<>();
    public final List<String> openedUrls = new ArrayList<>();
    public String registeredPage;
    public String realName;
    public boolean payCancelled;

    public ExampleAppFacade(Application application, String memberId) {
        this.application = application;
        this.memberId = memberId;
    }

    /**
     * A debug build of the host: the module offers 白条 only there.
     */
    @Override
    public boolean isDebug() {
        return true;
    }

    @Override
    public byte[] readAsset(String fileName) {
        return null;
    }

    @Override
    public void restoreState(Bundle data) {
    }

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getToken() {
        return "example-wechat-app-id";
    }

    @Override
    public void saveToken(String token) {
    }

    @Override
    public String getUserId() {
        return memberId;
    }

    /**
     * The example host only encodes; a real host encrypts with its server's key.
     */
    @Override
    public String encryptParam(String url, String param) {
        return param == null ? null : Base64.encodeToString(param.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String getVersionName() {
        return "1.0.0";
    }

    @Override
    public String getChannel() {
        return "example-channel";
    }

    @Override
    public String getDeviceId() {
        return "example-device";
    }

    /**
     * No pay way is held back by the host.
     */
    @Override
    public String[] getPermissions() {
        return null;
    }

    @Override
    public void recordEvent(String event, String action, String label) {
        events.add(event + ":" + action + ":" + label);
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public void showResult(BasePayActivity activity, String payCode, int payType) {
        openedUrls.add(payCode);
    }

    @Override
    public void startPage(Activity activity, String id) {
        openedUrls.add(id);
    }

    @Override
    public void logout() {
    }

    @Override
    public void openUrl(String url, Context context) {
        openedUrls.add(url);
    }

    @Override
    public void initSdk(Context context) {
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
    }

    @Override
    public void bindAppBar(Activity activity, AppBarLayout appBar) {
    }

    @Override
    public void register(String pageName, Activity activity) {
        registeredPage = pageName;
    }

    @Override
    public void cancelPay() {
        payCancelled = true;
    }

    @Override
    public void saveRealName(String name) {
        realName = name;
    }
}
