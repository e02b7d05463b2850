package com.qualerel.pay.view;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.PaySuccessData;
import com.qualerel.pay.entity.PaymentReq;

/**
 * Shows the pay success notice over whatever screen is on top, until dismissed
 */
public class PaySuccessLauncher {
    private static Toast notice;

    /**
     * Text: "支付成功", then the paid amount when known, then the coupon and cash-back lines.
     */
    public static void show(PaySuccessData data, PaymentReq paymentReq) {
        dismiss();
        Application app = DelegatingAppFacade.getInstance().getApplication();
        StringBuilder text = new StringBuilder("支付成功");
        String amount = !TextUtils.isEmpty(data.amount) ? data.amount
                : (paymentReq == null ? null : paymentReq.totalAmount);
        if (!TextUtils.isEmpty(amount)) {
            text.append(" ¥").append(amount);
        }
        if (!TextUtils.isEmpty(data.jianDesc)) {
            text.append("\n").append(data.jianDesc);
        }
        if (!TextUtils.isEmpty(data.fanDesc)) {
            text.append("\n").append(data.fanDesc);
        }
        notice = Toast.makeText(app, text.toString(), Toast.LENGTH_LONG);
        notice.show();
    }

    public static void launch(PaySuccessData data, PaymentReq paymentReq) {
        show(data, paymentReq);
    }

    public static void dismiss() {
        if (notice != null) {
            notice.cancel();
            notice = null;
        }
    }

    /**
     * Before a new payment starts, a notice left from the last one goes away.
     */
    public static void reset() {
        dismiss();
    }
}
