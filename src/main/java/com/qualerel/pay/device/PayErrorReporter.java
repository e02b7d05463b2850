package com.qualerel.pay.device;

import android.app.Activity;
import android.text.TextUtils;

import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.preference.PaymentPreferences;

/**
 * Reports failed payments to the host app's event log
 */
public class PayErrorReporter {

    /**
     * Label: project tag, order id, pay type, error code, error text and user type, joined by "|".
     */
    public static void reportPayError(Activity activity, String payType, PaymentReq paymentReq, String code, String desc) {
        String projectTag = paymentReq == null ? "" : paymentReq.projectTag;
        String orderId = paymentReq == null ? "" : paymentReq.orderId;
        String label = TextUtils.join("|", new String[]{projectTag, orderId, payType, code, desc, getUserTypeText()});
        DelegatingAppFacade.getInstance().recordEvent("pay_error", activity.getClass().getSimpleName(), label);
    }

    /**
     * A member who has paid through the cashier before (a last pay way is saved) is an old user.
     */
    public static String getUserTypeText() {
        String lastPayWay = PaymentPreferences.getPaymentPrefs().getString("pay_last_pay_way", "");
        return TextUtils.isEmpty(lastPayWay) ? "新用户" : "老用户";
    }
}
