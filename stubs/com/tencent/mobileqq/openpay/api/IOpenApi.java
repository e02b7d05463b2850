// Stand-in for the QQ Wallet open SDK (com.tencent.mobileqq.openpay), which no package registry serves.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);
}
