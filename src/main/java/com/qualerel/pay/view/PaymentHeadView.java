/*
 * Shows the header of the payment screen: a countdown, the amount and an order-detail block that
 * an arrow button expands and collapses. The constructor walks the ContextWrapper chain to find
 * the hosting BasePayPlatformActivity. Each toggle rewrites the detail views and then calls that
 * activity's expandOrderInfo or collapseOrderInfo. The countdown listener and its cancellation are
 * passed straight through to the PaymentCountDownView inside the layout.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;

@NBSInstrumented
public class PaymentHeadView extends RelativeLayout implements View.OnClickListener {

    private LinearLayout timeContainer;
    private LinearLayout amountModule, detailModule, travelModule, amountDetailModule, extendModule;
    private PaymentCountDownView countDownView;
    private TextView moneyText, detailText, detailText2;
    private boolean showDetail2 = false;
    private LinearLayout amountDetailContainer, extendContainer;
    private ImageView expandButton;
    private LinearLayout expandContent;
    private boolean enabled = true, expanded;
    private BasePayPlatformActivity activity;

    public PaymentHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Context base = context;
        // Unwraps layers such as a theme wrapper until it reaches a BasePayPlatformActivity or a
        // context that is not a wrapper; if none is found activity stays null.
        while (base instanceof ContextWrapper && !(base instanceof BasePayPlatformActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof BasePayPlatformActivity) {
            activity = (BasePayPlatformActivity) base;
        }
        // Inflation uses the context as passed in, not the unwrapped activity, so any wrapper's
        // theme still applies.
        inflate(context, R.layout.paylib_head_view, this);
        findViews();
    }

    private void findViews() {
        timeContainer = (LinearLayout) findViewById(R.id.time_container);
        amountModule = (LinearLayout) findViewById(R.id.module_amount);
        detailModule = (LinearLayout) findViewById(R.id.module_detail);
        travelModule = (LinearLayout) findViewById(R.id.module_travel);
        amountDetailModule = (LinearLayout) findViewById(R.id.module_amount_detail);
        extendModule = (LinearLayout) findViewById(R.id.module_extend);
        // The countdown comes from the inflated layout, and setListener and cancelCountDown both
        // reach it through this field.
        countDownView = (PaymentCountDownView) findViewById(R.id.pay_count_down);
        moneyText = (TextView) findViewById(R.id.money);
        detailText = (TextView) findViewById(R.id.detail);
        detailText2 = (TextView) findViewById(R.id.detail_2);
        amountDetailContainer = (LinearLayout) findViewById(R.id.amount_detail);
        extendContainer = (LinearLayout) findViewById(R.id.extend);
        expandButton = (ImageView) findViewById(R.id.expand_btn);
        expandButton.setOnClickListener(this);
        expandContent = (LinearLayout) findViewById(R.id.expand_content);
    }

    /**
     * Goes to the embedded countdown, so the listener fires when the header's timer runs out.
     */
    public void setListener(PaymentCountDownView.CountDownListener listener) {
        this.countDownView.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the whole handler, so any early
        // return added in between would leave them unpaired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == expandButton) {
            // Collapsing caps the first detail line at one line and hides the second line and the
            // extra content; expanding lifts the cap and shows them.
            if (expanded) {
                detailText.setMaxLines(1);
                detailText2.setVisibility(GONE);
                expandContent.setVisibility(GONE);
                expanded = false;
                expandButton.setImageResource(R.drawable.paylib_icon_details_arrows_down);

                // The activity is called directly, so a click needs the constructor to have found
                // it.
                activity.collapseOrderInfo();
            } else {
                detailText.setMaxLines(Integer.MAX_VALUE);
                // The second detail line reappears only when showDetail2 is true, and collapsing
                // always hides it.
                if (showDetail2) {
                    detailText2.setVisibility(VISIBLE);
                }
                expandContent.setVisibility(VISIBLE);
                expanded = true;
                expandButton.setImageResource(R.drawable.paylib_icon_details_arrows_up);


                activity.expandOrderInfo();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Delegates to the countdown, whose cancelTimer ignores a timer that was never started.
     */
    public void cancelCountDown() {
        if (countDownView != null) {
            countDownView.cancelTimer();
        }
    }
}
