/*
 * Opens the shared-preferences store named "payment_sp" through the host Application from
 * DelegatingAppFacade, so DelegatingAppFacade.setFacade must already have run.
 */
package com.qualerel.pay.preference;

import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.utils.storage.SharedPreferencesHelper;

/**
 * @description 缓存管理类
 */

public class PaymentPreferences {
    public static SharedPreferencesHelper getPaymentPrefs() {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(DelegatingAppFacade.getInstance().getApplication(), "payment_sp");
        return prefs;
    }
}
