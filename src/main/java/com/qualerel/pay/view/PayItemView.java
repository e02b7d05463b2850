/*
 * Shows one selectable payment-method row and, when it is checked, tells the hosting activity
 * which price to display. setData fills the name, description, colours and icons from a
 * PaymentInfo, and setChecked then reads that PaymentInfo together with the PaymentReq and
 * GetPayListResponse given to the three-argument constructor, so both must be in place before a
 * row is checked. An optional TTBCouponItemView attached through setTTBCouponView is shown or
 * hidden together with the divider line, and its selected coupon can replace the order total.
 * disable dims the row and clears the available flag.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.GetPayListResponse;
import com.qualerel.pay.entity.resBody.TTBCouponResBody;

public class PayItemView extends RelativeLayout {
    private ImageView bankIcon, discountIcon, ttbCouponIcon;
    private TextView bankName;
    private TextView bankDes;
    private CheckBox checkBox;
    private PayItemView selfView;
    private PaymentInfo paymentInfo;
    private BasePayPlatformActivity activity;
    private TTBCouponItemView ttbCouponView;
    private View line;
    private PaymentReq paymentReq;
    private GetPayListResponse payListResponse;
    private boolean available = true;

    public PayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast throws ClassCastException unless the context passed in is itself a
        // BasePayPlatformActivity; a wrapped context is not unwrapped here.
        activity = (BasePayPlatformActivity) context;
        LayoutInflater.from(context).inflate(R.layout.paylib_item_platform, this);
        findViews();
    }

    /**
     * The row built this way is the only one that has the request and list response that
     * setChecked(true) reads; the two-argument constructor leaves both null.
     */
    public PayItemView(Context context, PaymentReq paymentReq, GetPayListResponse payListResponse) {
        this(context, null);
        this.paymentReq = paymentReq;
        this.payListResponse = payListResponse;
    }

    private void findViews() {
        selfView = this;
        bankIcon = (ImageView) findViewById(R.id.bank_icon);
        bankName = (TextView) findViewById(R.id.bank_name);
        bankDes = (TextView) findViewById(R.id.bank_des);
        checkBox = (CheckBox) findViewById(R.id.check);
        discountIcon = (ImageView) findViewById(R.id.discount);
        ttbCouponIcon = (ImageView) findViewById(R.id.iv_pay_item_ttb_coupon);
        line = findViewById(R.id.tv_line);
    }

    public void setData(PaymentInfo _paymentInfo) {
        paymentInfo = _paymentInfo;
        bankName.setText(paymentInfo.payTypeName);
        // Color.parseColor throws on any string it cannot parse, including null, so each catch
        // falls back to a theme colour, for example main_primary for the name.
        int color = 0;
        try {
            color = Color.parseColor(paymentInfo.payTypeNameColor);
        } catch (Exception e) {
            color = getResources().getColor(R.color.main_primary);
        }
        bankName.setTextColor(color);
        if (!TextUtils.isEmpty(_paymentInfo.payTypeDesc)) {
            bankDes.setVisibility(VISIBLE);
            bankDes.setText(paymentInfo.payTypeDesc);
            try {
                color = Color.parseColor(paymentInfo.payTypeDescColor);
            } catch (Exception e) {
                color = getResources().getColor(R.color.main_hint);
            }
            bankDes.setTextColor(color);
        } else {
            bankDes.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(_paymentInfo.iconUrl)) {
            discountIcon.setVisibility(VISIBLE);
            DelegatingAppFacade.getInstance().loadImage(paymentInfo.iconUrl, discountIcon);
        } else {
            discountIcon.setVisibility(GONE);
        }
        // With an empty logo URL bankIcon is left unchanged, keeping whatever image it already
        // had.
        if (!TextUtils.isEmpty(_paymentInfo.payTypeLogoUrl)) {
            DelegatingAppFacade.getInstance().loadImage(paymentInfo.payTypeLogoUrl, bankIcon);
        }
    }

    public void setTTBCouponIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            ttbCouponIcon.setVisibility(GONE);
        } else {
            ttbCouponIcon.setVisibility(VISIBLE);
            DelegatingAppFacade.getInstance().loadImage(iconUrl, ttbCouponIcon);
        }
    }

    public void setTTBCouponView(TTBCouponItemView view) {
        ttbCouponView = view;
    }

    /**
     * The divider line is shown only while the coupon view is absent or hidden, so a visible
     * coupon list takes the separator's place.
     */
    private void updateTtbCouponVisibility() {
        if (ttbCouponView != null) {
            ttbCouponView.setVisibility(ttbCouponView.hasCoupons() ? VISIBLE : GONE);
            line.setVisibility(ttbCouponView.getVisibility() != GONE ? GONE : VISIBLE);
        } else {
            line.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the coupon list whatever it holds and restores the divider, reversing
     * updateTtbCouponVisibility.
     */
    private void resetTtbCoupon() {
        if (ttbCouponView != null) {
            ttbCouponView.setVisibility(GONE);
        }
        line.setVisibility(VISIBLE);
    }

    public TTBCouponResBody.TTBCouponInfo getSelectTTBCouponInfo() {
        return ttbCouponView == null ? null : ttbCouponView.getSelectedInfo();
    }

    public boolean hasTtbCoupon() {
        return ttbCouponView != null && ttbCouponView.hasUsableCoupons();
    }

    public PaymentInfo getData() {
        return paymentInfo;
    }

    /**
     * Dereferences paymentInfo in both branches, so setData must have run first.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        if (checked) {
            activity.enablePayButton();
            // When payMark is "ttb" but tongTongBalance is null, neither the first nor the second
            // test matches, and the price falls to the plain totalAmount in the final branch.
            if ("ttb".equals(paymentInfo.payMark) && payListResponse.tongTongBalance != null) {
                updateTtbCouponVisibility();
                // A selected coupon's amount overrides the order total.
                String amount = (ttbCouponView == null || ttbCouponView.getSelectedInfo() == null) ? paymentReq.totalAmount : ttbCouponView.getSelectedInfo().amount;
                activity.setPrice(amount);
            } else if ("travelcard".equals(paymentInfo.payMark)) {
                // An empty travelCardTotalAmount, for example "", falls back to totalAmount.
                if (TextUtils.isEmpty(paymentReq.travelCardTotalAmount)) {
                    activity.setPrice(paymentReq.totalAmount);
                } else {
                    activity.setPrice(paymentReq.travelCardTotalAmount);
                }
            } else {
                activity.setPrice(paymentReq.totalAmount);
            }
        } else {
            // Unchecking only hides the coupon list for the "ttb" row; the pay button and price
            // are left as they are.
            if ("ttb".equals(paymentInfo.payMark)) {
                resetTtbCoupon();
            }
        }
    }

    /**
     * Clears the flag read by isAvailable, and also disables the row, its check box and its alpha
     * to 0.6.
     */
    public void disable() {
        available =false;
        setEnabled(false);
        setAlpha(0.6f);
        checkBox.setEnabled(false);
    }

    public boolean isAvailable() {
        return available;
    }
}
