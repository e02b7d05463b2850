/*
 * Shows a notice from a CopywritingCard inside mLayout, either in a large form with a close button
 * or in a compact form. initArguments reads the card from the bundle. initViews inflates both
 * forms into mLayout and calls refreshContent, which fills both texts and shows the form selected
 * by bigTipsShown. Tapping close slides the layout and then swaps in the compact form. Tapping
 * either form opens the card's copywritingUrl in JFWebviewActivity when that URL is non-empty.
 * setMarketInfo swaps in a new card and redraws the current form.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.ly.fn.ins.android.tcjf.app.net.api.c.CopywritingCard;
import com.ly.fn.ins.android.utils.AnimUtils;
import com.ly.fn.ins.android.webview.JFWebviewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvovo.jfapplib.widges.imageview.LibImageView;

@NBSInstrumented
public class LoanFailedTipsFragment extends JFBaseFragment implements View.OnClickListener {
    @BindView(R.id.loan_failed_layout)
    LinearLayout mLayout;

    private View smallTipsView;
    private View bigTipsView;
    private TextView smallContentText;
    private TextView bigContentText;
    private LibImageView closeButton;

    private LayoutInflater layoutInflater;
    /**
     * Passed as the duration to each of the three AnimUtils.translateView calls in this class.
     */
    private long animDuration = 500;

    private CopywritingCard marketInfo;
    /**
     * Starts true, so the first refresh shows the large form. switchToSmallTips sets it false and
     * setupStatusBar sets it back, which decides what the next refreshContent shows.
     */
    private boolean bigTipsShown = true;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        marketInfo = (CopywritingCard) savedInstanceState.getSerializable("loanMarketInfo");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_loan_failed_tips_view;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        layoutInflater = activity.getLayoutInflater();
        // Both forms are inflated without attaching and then added explicitly. Both stay children
        // of mLayout, and only their visibility decides which one is seen.
        smallTipsView = layoutInflater.inflate(R.layout.layout_loan_failed_tips_small, mLayout, false);
        bigTipsView = layoutInflater.inflate(R.layout.layout_loan_failed_tips_big, mLayout, false);
        smallContentText = (TextView) smallTipsView.findViewById(R.id.loan_failed_content);
        bigContentText = (TextView) bigTipsView.findViewById(R.id.loan_failed_content);
        mLayout.addView(smallTipsView);
        mLayout.addView(bigTipsView);
        // refreshContent reads marketInfo's fields directly, so initArguments must already have
        // set the card.
        refreshContent();
    }


    /**
     * Only resets the flag. The large form comes back on the next refreshContent, for example
     * through setMarketInfo.
     */
    public void setupStatusBar() {
        bigTipsShown = true;
    }

    public void setMarketInfo(CopywritingCard marketInfo) {
        this.marketInfo = marketInfo;
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // closeButton is assigned only in showBigTips. Until the large form has been shown once,
        // this branch cannot match.
        if (v == closeButton) {
            switchToSmallTips();
        } else if (v == bigTipsView || v == smallTipsView) {
            // Both forms share the same target URL.
            String url = marketInfo.copywritingUrl;
            if (TextUtils.isEmpty(url)) {
                // The early return calls onClickEventExit itself, so each enter call stays paired
                // with one exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            JFWebviewActivity.launchJFWebviewActivity(activity, url);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void refreshContent() {
        smallContentText.setText(marketInfo.resertCopywriting);
        bigContentText.setText(marketInfo.copywriting);
        // Listeners are set again on every refresh. A repeated call just replaces the same
        // listener.
        smallTipsView.setOnClickListener(this);
        bigTipsView.setOnClickListener(this);
        if (bigTipsShown) {
            showBigTips();
        } else {
            showSmallTips();
        }
    }

    private void showSmallTips() {
        // The slide runs only when the compact form was hidden, so calling this again does not
        // replay the animation.
        if (smallTipsView.getVisibility() != View.VISIBLE) {
            AnimUtils.translateView(mLayout, 1, 0, 0, 0, animDuration);
        }
        bigTipsView.setVisibility(View.GONE);
        smallTipsView.setVisibility(View.VISIBLE);
        smallTipsView.setOnClickListener(this);
    }

    private void showBigTips() {
        if (bigTipsView.getVisibility() != View.VISIBLE) {
            AnimUtils.translateView(mLayout, 0, 0, 1, 0, animDuration);
        }
        smallTipsView.setVisibility(View.GONE);
        bigTipsView.setVisibility(View.VISIBLE);
        // The close button is looked up inside bigTipsView each time the large form is shown, then
        // given this fragment as its listener.
        closeButton = (LibImageView) bigTipsView.findViewById(R.id.loan_failed_close);
        closeButton.setOnClickListener(this);
        bigTipsView.setOnClickListener(this);
    }

    private void switchToSmallTips() {
        // The flag is cleared before the visibility check. Even when the compact form is already
        // showing, later refreshes stay compact.
        bigTipsShown = false;
        if (smallTipsView.getVisibility() == View.VISIBLE) return;
        AnimUtils.translateView(mLayout, 0, 0, 0, 1, animDuration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showSmallTips();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
