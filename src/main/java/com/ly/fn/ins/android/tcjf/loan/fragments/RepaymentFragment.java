/*
 * Shows a repayment reminder from a RepayRemind: a title with the order count, the total amount in
 * bold, an overdue badge, and a button that opens the repay URL. The reminder comes either from
 * the bundle in initArguments or later from setRepayInfo. Both paths end in bindRepayInfo, which
 * does nothing while the reminder is null.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.net.api.c.RepayRemind;
import com.ly.fn.ins.android.utils.LayoutUtils;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.misc.FormatUtils;

public class RepaymentFragment extends JFBaseFragment {
    @BindView(R.id.repayment_title)
    TextView mRepayTitle;
    @BindView(R.id.repayment_value)
    TextView mRepayValue;
    @BindView(R.id.repayment_tips)
    TextView mRepayTips;
    @BindView(R.id.repayment_button)
    Button mRepayButton;
    @BindView(R.id.repayment_overdue)
    ImageView mRepayOverDue;

    /**
     * Null until supplied. While it is null, bindRepayInfo leaves the views untouched.
     */
    private RepayRemind repayInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_repayment;
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        repayInfo = (RepayRemind) savedInstanceState.getSerializable("repayRemind");
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        setupStatusBar();
    }

    private void setupStatusBar() {
        bindRepayInfo();
    }

    private void bindRepayInfo() {
        if (null == repayInfo) return;
        // The count fills the format placeholder of the home_main_repayment_count string.
        String title = String.format(AppUtils.getStringRes(R.string.home_main_repayment_count),
                repayInfo.repayOrderCount);
        mRepayTitle.setText(title);
        LayoutUtils.applyFont(mRepayValue, LayoutUtils.boldTypeface);
        mRepayValue.setText(FormatUtils.formatDouble(repayInfo.repayTotalAmount));
        // The badge shows only when overdueFlag is exactly 1; any other value hides it.
        mRepayOverDue.setVisibility(repayInfo.overdueFlag == 1 ? View.VISIBLE : View.GONE);

        // The listener is replaced on each bind. It reads repayInfo when clicked, so it uses the
        // latest reminder. An empty URL makes the click do nothing.
        mRepayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (TextUtils.isEmpty(repayInfo.repayRedirectUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                JFWebviewActivity.launchJFWebviewActivity(activity, repayInfo.repayRedirectUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Must be called after the views are bound, because bindRepayInfo writes to them directly.
     */
    public void setRepayInfo(RepayRemind repayInfo) {
        this.repayInfo = repayInfo;
        bindRepayInfo();
    }
}
