/*
 * Shows a dialog that lists travel-card top-up pay ways and starts the recharge payment with the
 * one tapped. The caller fills it through setPayData before it is shown, because onCreate builds
 * every view from those fields. A tap dismisses the dialog, hands the stored password to the
 * activity, records the chosen way in payment preferences and sends rechargeReq to the matching
 * pay helper.
 */
package com.qualerel.pay.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.payway.AliPay;
import com.qualerel.pay.payway.WeChatPayHelper;
import com.qualerel.pay.payway.WeixinPayWay;
import com.qualerel.pay.preference.PaymentPreferences;

import java.util.ArrayList;

/**
 * Travel card top-up: lists the pay ways for the missing amount and pays the recharge order with
 * the one chosen. After a WeChat top-up the cashier pays the order by travel card with the
 * password kept here (BasePayPlatformActivity.onEvent(OrderInfo)).
 */
public class PayTypeDialog extends Dialog {
    private final BasePayPlatformActivity activity;
    private String defaultType;
    private ArrayList<PaymentInfo> payTypes;
    private String amount;
    private PaymentReq rechargeReq;
    private String password;
    private String notice;

    public PayTypeDialog(BasePayPlatformActivity activity) {
        super(activity, R.style.CompactDialog);
        this.activity = activity;
    }

    /**
     * Only stores values for onCreate to read, so it must run before the dialog is first shown;
     * calling it later does not rebuild views already made.
     */
    public void setPayData(String defaultType, ArrayList<PaymentInfo> payTypes, String amount,
                           PaymentReq rechargeReq, PaymentReq orderReq, String password, String notice) {
        this.defaultType = defaultType;
        this.payTypes = payTypes;
        this.amount = amount;
        this.rechargeReq = rechargeReq;
        this.password = password;
        this.notice = notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        // The title is "还需充值", then the currency label and the amount, with the notice on a second
        // line only when it is non-empty.
        title.setText("还需充值" + getContext().getString(R.string.label_rmb) + amount
                + (TextUtils.isEmpty(notice) ? "" : "\n" + notice));
        content.addView(title);
        // With a null list only the title shows, and the dialog offers no way to pay.
        if (payTypes != null) {
            for (final PaymentInfo info : payTypes) {
                TextView item = new TextView(getContext());
                // The entry whose payMark equals defaultType gets a check mark; TextUtils.equals
                // counts two nulls as equal, so a null mark matches a null default.
                item.setText(TextUtils.equals(info.payMark, defaultType) ? "✓ " + info.payTypeName : info.payTypeName);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payWith(info.payMark);
                    }
                });
                content.addView(item);
            }
        }
        setContentView(content);
    }

    private void payWith(String payMark) {
        dismiss();
        // The password goes onto the activity before any payment starts, so it is already there
        // when the top-up result comes back and the order is paid by travel card.
        activity.travelCardPassword = password;
        // payMark is matched ignoring case; "alisecure" goes to Alipay and returns after only
        // committing the preferences, without writing the travel_card_recharge entry.
        if ("alisecure".equalsIgnoreCase(payMark)) {
            PaymentPreferences.getPaymentPrefs().commit();
            new AliPay(activity).requestAliPay(rechargeReq);
            return;
        }
        // Every other way marks the top-up as a WeChat recharge before paying: "wxunion" uses
        // WeChatPayHelper, and anything else, null included, falls to WeixinPayWay.
        PaymentPreferences.getPaymentPrefs().putString("travel_card_recharge", "wxRecharge");
        PaymentPreferences.getPaymentPrefs().commit();
        if ("wxunion".equalsIgnoreCase(payMark)) {
            new WeChatPayHelper(activity).payByWeChat(rechargeReq);
        } else {
            new WeixinPayWay(activity).pay(rechargeReq);
        }
    }
}
