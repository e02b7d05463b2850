// Stand-in for the QQ Wallet open SDK (com.tencent.mobileqq.openpay), which no package registry serves.
// It is a billing stand-in: there is no mobile QQ to pay with here, so it reports QQ as not installed
// and no payment can go through it (every payment stays unpaid).
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQInstalled() {
                return false;
            }

            @Override
            public boolean isMobileQQSupportApi(String api) {
                return false;
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }
        };
    }
}
