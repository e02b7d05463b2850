/*
 * Shows a coupon row on a payment page. It fetches coupons from the gateway and displays either
 * no-coupon text, a usable count or the chosen coupon's discount. Tapping the row opens a
 * CouponSelectPopup. requestCoupons sends the request through the host activity, and a non-empty
 * result runs onCouponsLoaded, which counts usable coupons and preselects the first usable one. An
 * empty result or a failure hides the row. Popup selections update selectedInfo and the text, then
 * go to the callback set with setOnSelectCallback. The context must be a BasePayPlatformActivity.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.netframe.GatewayCaller;
import com.qualerel.netframe.NetCallbackAdapter;
import com.qualerel.netframe.NetRequest;
import com.qualerel.netframe.RequestFactory;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.action.PayApiAction;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.reqBody.TTBCouponReqBody;
import com.qualerel.pay.entity.resBody.TTBCouponResBody;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.string.BinaryFlagUtils;

import java.util.ArrayList;

public class TTBCouponItemView extends RelativeLayout{

    private TextView titleView;
    private TextView contentView;

    private CouponSelectPopup couponPopup;
    private CouponSelectPopup.OnCouponSelectListener selectCallback;

    private BasePayPlatformActivity activity;
    /**
     * Stays null until a successful response brings coupons. The popup is given this list each
     * time it opens.
     */
    private ArrayList<TTBCouponResBody.TTBCouponInfo> ticketList;
    /**
     * updateCoupons resets usableCount and selectedInfo and recomputes them together.
     */
    private int usableCount = 0;
    private TTBCouponResBody.TTBCouponInfo selectedInfo;

    public TTBCouponItemView(Context context) {
        this(context, null);
    }

    public TTBCouponItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTBCouponItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 检查Context必须是BasePayPlatformActivity
        try {
            // If the context is the wrong type, construction fails here with a message naming it.
            activity = (BasePayPlatformActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must extend BasePayPlatformActivity");
        }

        LayoutInflater.from(context).inflate(R.layout.paylib_ttb_coupon_item, this);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_ttb_coupon_title);
        contentView = (TextView) findViewById(R.id.tv_ttb_coupon_content);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The popup and its listener are created on the first tap and reused after that.
                if (couponPopup == null) {
                    couponPopup = new CouponSelectPopup(activity);
                    couponPopup.setListener(new CouponSelectPopup.OnCouponSelectListener() {
                        @Override
                        public void onCouponSelected(TTBCouponResBody.TTBCouponInfo info) {
                            // When no coupon is usable, selections are ignored entirely:
                            // selectedInfo, the text and the callback are all left untouched.
                            if (!hasUsableCoupons()) {
                                return;
                            }

                            // A null info means the user chose no coupon, so the row shows the
                            // usable count instead of a discount.
                            if (info == null) {
                                showCouponCount();
                            } else {
                                showDiscount(info);
                            }

                            selectedInfo = info;

                            if (selectCallback != null) {
                                selectCallback.onCouponSelected(info);
                            }
                        }
                    });
                }

                // The current list and selection are pushed into the popup before every show, so
                // it reflects the latest load.
                couponPopup.setCoupons(ticketList);
                couponPopup.setSelectedCoupon(selectedInfo);
                // Anchors the popup below the title view, centred horizontally.
                couponPopup.show(findViewById(R.id.tv_ttb_coupon_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setOnSelectCallback(CouponSelectPopup.OnCouponSelectListener callback) {
        this.selectCallback = callback;
    }

    public void requestCoupons(PaymentReq paymentReq, final NetCallbackAdapter callback) {
        TTBCouponReqBody reqBody = new TTBCouponReqBody();
        // The request copies the member, project tag, pay info and total amount from paymentReq,
        // which must not be null.
        reqBody.memberId = paymentReq.memberId;
        reqBody.projectTag = paymentReq.projectTag;
        reqBody.payInfo = paymentReq.payInfo;
        reqBody.totalAmount = paymentReq.totalAmount;

        NetRequest request = RequestFactory.create(new GatewayCaller(PayApiAction.TTB_COUPON),
                reqBody, TTBCouponResBody.class);
        activity.sendRequest(request, new NetCallbackAdapter() {
            @Override
            public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                TTBCouponResBody resBody = (TTBCouponResBody) jsonResponse.getPreParseResponseBody();

                // Coupons are loaded before the caller's onSuccess runs, so the caller can read
                // hasCoupons and getSelectedInfo there. With a null body or an empty list, the
                // caller is still told of success and the row is then hidden.
                if (resBody != null && !CollectionUtils.isEmpty(resBody.ticketsList)) {
                    onCouponsLoaded(resBody);

                    if (callback != null) {
                        callback.onSuccess(jsonResponse, requestInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(jsonResponse, requestInfo);
                    }
                    hide();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {
                if (callback != null) {
                    callback.onError(errorInfo, requestInfo);
                }

                // The row is hidden after the caller has been told of the error.
                hide();
            }

            @Override
            public void onResponse(JsonResponse jsonResponse, RequestInfo requestInfo) {
                if (callback != null) {
                    callback.onResponse(jsonResponse, requestInfo);
                }

                // Every response delivered here also hides the row, after the caller has seen it.
                hide();
            }
        });
    }

    private void onCouponsLoaded(TTBCouponResBody resBody) {
        // 初始化可用的代金卷数量，及第一张可用的代金卷
        updateCoupons(resBody.ticketsList);
        // updateCoupons reads only its argument, so assigning ticketList after it does not change
        // the result.
        ticketList = resBody.ticketsList;

        // 显示优惠金额
        if (selectedInfo == null) {
            // A list with no usable coupon leaves selectedInfo null, so the row shows the
            // no-coupon text even though hasCoupons is true.
            showNoCoupon();
        } else {
            showDiscount(selectedInfo);
        }
    }

    public boolean hasCoupons() {
        // This counts every returned coupon, usable or not, while hasUsableCoupons counts only
        // those marked usable.
        return !CollectionUtils.isEmpty(ticketList);
    }

    /**
     * 获取当前用户选择的代金卷
     *
     * @return null为没有选择, 否则为选择了的优惠发
     */
    public TTBCouponResBody.TTBCouponInfo getSelectedInfo() {
        return selectedInfo;
    }

    public boolean hasUsableCoupons() {
        return usableCount > 0;
    }

    private void hide() {
        setVisibility(GONE);
    }

    private void showNoCoupon() {
        contentView.setTextColor(getResources().getColor(R.color.main_disable));
        contentView.setText(R.string.payment_ttb_coupon_none);
    }

    private void showCouponCount() {
        contentView.setTextColor(getResources().getColor(R.color.main_secondary));
        contentView.setText(getResources().getString(R.string.payment_ttb_coupon_count, usableCount));
    }

    private void showDiscount(TTBCouponResBody.TTBCouponInfo info) {
        contentView.setTextColor(getResources().getColor(R.color.main_orange));
        contentView.setText(getResources().getString(R.string.payment_ttb_coupon_discount, info.amt));
    }

    public void updateCoupons(ArrayList<TTBCouponResBody.TTBCouponInfo> ticketsList) {
        // For example, the list [unusable, usable A, usable B] leaves usableCount at 2 and
        // selectedInfo at A. A null or empty list leaves no count and no selection. This method
        // changes neither ticketList nor the displayed text.
        usableCount = 0;
        selectedInfo = null;

        if (CollectionUtils.isEmpty(ticketsList)) {
            return;
        }

        for (TTBCouponResBody.TTBCouponInfo aTicketsList : ticketsList) {
            // Whether a coupon is usable is decided by BinaryFlagUtils.isOne on its usable flag.
            if (BinaryFlagUtils.isOne(aTicketsList.usable)) {
                usableCount++;

                // 总是选取第一张可用的代金卷
                if (selectedInfo == null) {
                    selectedInfo = aTicketsList;
                }
            }
        }
    }
}
