// Stand-in for the QQ Wallet open SDK (com.tencent.mobileqq.openpay), which no package registry serves.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /**
     * The fields a pay call can't go without.
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(nonce)
                && !TextUtils.isEmpty(bargainorId) && !TextUtils.isEmpty(sig) && timeStamp > 0;
    }
}
