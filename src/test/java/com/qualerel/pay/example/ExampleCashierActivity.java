package com.qualerel.pay.example;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity2.OrderInfo;
import com.qualerel.pay.view.PaymentHeadView;
import com.qualerel.pay.view.PaymentShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * A host app's cashier: the order comes in the intent ("payment_req"), the page holds the order
 * header, the pay list and the pay button, and the pay results come back to handlePayEvent.
 */
public class ExampleCashierActivity extends BasePayPlatformActivity {
    public static final String EXTRA_PAYMENT_REQ = "payment_req";
    public final List<OrderInfo> results = new ArrayList<>();
    public PaymentShowView showView;
    public RelativeLayout payButton;

    /**
     * BasePayActivity inflates this first; the host builds its cashier page in code in initViews.
     */
    @Override
    protected int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void initViews() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        PaymentHeadView headView = new PaymentHeadView(this, null);
        showView = new PaymentShowView(this, null);
        payButton = new RelativeLayout(this);
        // off until the pay list has a pay way chosen
        payButton.setEnabled(false);
        TextView priceView = new TextView(this);
        payButton.addView(priceView);
        TextView errorView = new TextView(this);
        page.addView(headView);
        page.addView(showView);
        page.addView(payButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        page.addView(errorView);
        setContentView(page);
        PaymentReq paymentReq = (PaymentReq) getIntent().getSerializableExtra(EXTRA_PAYMENT_REQ);
        bindPayViews(payButton, headView, showView, priceView, errorView, paymentReq);
        setPrice(paymentReq.totalAmount);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void handlePayEvent(OrderInfo orderInfo) {
        results.add(orderInfo);
    }

    /**
     * The order's pay time is up: the host leaves the cashier.
     */
    @Override
    public void onCountDownFinished() {
        finish();
    }
}
