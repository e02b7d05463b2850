/*
 * Gives the payment code one process-wide AppFacade that forwards every call, unchanged, to the
 * implementation passed to setFacade. Callers reach it through getInstance, as PaymentPreferences
 * does for the Application. setFacade must run before any other method. Until then the inner
 * facade is null, and each forwarding call throws NullPointerException.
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
 * 回调app方法适配类
 */

public class DelegatingAppFacade implements AppFacade {

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches SingletonHolder, and
     * the JVM's class initialisation makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        private static final DelegatingAppFacade INSTANCE = new DelegatingAppFacade();
    }

    public static DelegatingAppFacade getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until setFacade is called; no forwarding method checks it, so an early call fails with
     * NullPointerException rather than returning a default.
     */
    private AppFacade facade;

    /**
     * The host app hands its implementation here before opening the cashier.
     */
    public void setFacade(AppFacade facade) {
        // Replacing the facade later redirects all subsequent calls to the new object. Calls
        // already in progress on the old one are unaffected.
        this.facade = facade;
    }

    @Override
    public double getLatitude() {
        // Pure pass-through, like every method below: the value and any exception come straight
        // from the host implementation.
        return facade.getLatitude();
    }

    @Override
    public double getLongitude() {
        return facade.getLongitude();
    }

    @Override
    public String getUserId() {
        return facade.getUserId();
    }

    @Override
    public String getVersionName() {
        return facade.getVersionName();
    }

    @Override
    public String getChannel() {
        return facade.getChannel();
    }

    @Override
    public byte[] readAsset(String fileName) {
        return facade.readAsset(fileName);
    }

    @Override
    public boolean isDebug() {
        return facade.isDebug();
    }

    @Override
    public void showResult(BasePayActivity activity, String payCode, int payType) {
        facade.showResult(activity, payCode, payType);
    }

    @Override
    public Application getApplication() {
        // PaymentPreferences uses this Application to open its preference store.
        return facade.getApplication();
    }

    @Override
    public void recordEvent(String event, String action, String label) {
        facade.recordEvent(event, action, label);
    }

    @Override
    public String encryptParam(String url, String param) {
        return facade.encryptParam(url, param);
    }


    @Override
    public void logout() {
        facade.logout();
    }

    @Override
    public void saveToken(String s) {
        // The parameter is named s here but is the same token that AppFacade.saveToken receives.
        facade.saveToken(s);
    }

    @Override
    public void restoreState(Bundle data){
        facade.restoreState(data);
    }

    @Override
    public void startPage(Activity activity, String id) {
        facade.startPage(activity, id);
    }

    @Override
    public String getToken() {
        return facade.getToken();
    }

    @Override
    public String getDeviceId() {
        return facade.getDeviceId();
    }

    @Override
    public String[] getPermissions() {
        return facade.getPermissions();
    }

    @Override
    public void openUrl(String url, Context context) {
        facade.openUrl(url, context);
    }

    @Override
    public void initSdk(Context context) {
        facade.initSdk(context);
    }

    @Override
    public void loadImage(String url, ImageView imageView) {
        facade.loadImage(url, imageView);
    }

    @Override
    public void bindAppBar(Activity activity, AppBarLayout appBar) {
        facade.bindAppBar(activity, appBar);
    }

    @Override
    public void register(String pageName, Activity activity) {
        facade.register(pageName, activity);
    }

    @Override
    public void cancelPay() {
        facade.cancelPay();
    }

    @Override
    public void saveRealName(String name) {
        facade.saveRealName(name);
    }
}
