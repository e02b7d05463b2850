/*
 * Hosts two alternative error panels inflated from one layout: a no-result panel with a retry
 * button and a network panel with a refresh button. The switching methods keep at most one of them
 * visible. showError picks the panel by whether an ErrorInfo is given and, for network errors, by
 * its code, filling in titles, tips and icons from resources. The other setters adjust a panel's
 * text, icons, tips and spacing afterwards. Button clicks are routed by view id to the
 * ErrorClickListener's onRetry or onRefresh. All views are looked up once in initView, which does
 * nothing in edit mode.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.pay.R;
import com.qualerel.pay.device.ToastUtil;

@NBSInstrumented
public class LoadErrorLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Root of the no-result panel; setResultContent, showError and hideAll toggle it against
     * noWifiView.
     */
    private View noResultView;
    private View noWifiView;
    private TextView noResultText;//无网络／无内容时，显示结果的文字预留位
    private TextView noResultTips;//无网络／无内容时，底部分割线上面的提示标签预留位
    private Button noResultRetryButton;//无网络／无内容时，显示的重试按钮
    private LinearLayout noResultConditions;//无网络／无内容时，显示结果的条件布局

    private TextView noWifiText;//无网络／无内容时，显示结果的文字预留位
    private TextView noWifiTips;//无网络／无内容时，底部分割线上面的提示标签预留位
    private Button noWifiRefreshButton;//无网络／无内容时，显示的重试按钮

    private View noWifiMarginTop;//无网络时，内容的上边距预留位
    private View noResultMarginTop;//无内容时，内容的上边距预留位

    /**
     * May stay null; clicks are then ignored.
     */
    private ErrorClickListener errorClickListener;

    //控制图标（包括暂无结果和网络异常图标）的显示
    private boolean iconHidden = false;

    public LoadErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * These getters hand out the inner views so callers can change them directly beyond the
     * setters below.
     */
    public Button getLoad_btn_refresh_net() {
        return noWifiRefreshButton;
    }

    public Button getLoad_btn_retry() {
        return noResultRetryButton;
    }

    public TextView getLoad_tv_nowifi() {
        return noWifiText;
    }

    public TextView getLoad_tv_noresult() {
        return noResultText;
    }

    public void setErrorClickListener(ErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public LoadErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {
        // In the layout editor it returns before inflating, so every view field stays null there.
        if (isInEditMode()) {
            return;
        }
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated without a parent and attached by addView at the end, so the content gets this
        // layout's default layout params.
        View contentView = inflate(getContext(), R.layout.paylib_layout_err, null);
        if (contentView != null) {
            noResultView = contentView.findViewById(R.id.include_noresult);
            noWifiView = contentView.findViewById(R.id.include_nowifi);
        }

        if (noResultView != null) {
            noResultText = (TextView) noResultView.findViewById(R.id.load_tv_noresult);
            noResultMarginTop = noResultView.findViewById(R.id.margin_top_view);
            noResultTips = (TextView) noResultView.findViewById(R.id.load_tv_tips);
            noResultRetryButton = (Button) noResultView.findViewById(R.id.load_btn_retry);
            this.noResultConditions = (LinearLayout) noResultView.findViewById(R.id.ll_noresult_conditions);
        }

        if (noWifiView != null) {
            noWifiText = (TextView) noWifiView.findViewById(R.id.load_tv_nowifi);
            noWifiMarginTop = noWifiView.findViewById(R.id.nowifi_margin_top_view);
            noWifiTips = (TextView) noWifiView.findViewById(R.id.load_tv_nowifi_tips);
            noWifiRefreshButton = (Button) noWifiView.findViewById(R.id.load_btn_refresh_net);
        }

        if (noWifiRefreshButton != null) {
            noWifiRefreshButton.setOnClickListener(this);
        }

        if (noResultRetryButton != null) {
            noResultRetryButton.setOnClickListener(this);
        }

        addView(contentView);
    }

    /**
     * 设置无网络／无内容时，显示结果的文字
     *
     * @param contentString 要显示的文字
     */
    public void setNoWifiContent(String contentString) {
        // A null or empty string keeps the previous text but still switches panels; otherwise
        // Html.fromHtml parses the string, so markup such as bold tags renders.
        if (!TextUtils.isEmpty(contentString)) {
            noWifiText.setText(Html.fromHtml(contentString));
        }
        noResultView.setVisibility(View.GONE);
        noWifiView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置网络可用时 无内容，显示结果的文字
     *
     * @param contentString 要显示的文字
     */
    public void setResultContent(String contentString) {
        if (!TextUtils.isEmpty(contentString)) {
            noResultText.setText(Html.fromHtml(contentString));
        }
        noResultView.setVisibility(View.VISIBLE);
        noWifiView.setVisibility(View.GONE);
    }

    /**
     * 在没有返回成功时显示该错误界面
     *
     * @param errorInfo 错误信息
     *                  errorInfo为空时，则认为是[当前网络可用]情况下的无结果
     */
    public void showError(ErrorInfo errorInfo, String contentMsg) {
        // Makes this layout itself visible as well as the chosen panel.
        setVisibility(VISIBLE);
        if (errorInfo != null) {//显示无网络或网络异常的图标
            noResultView.setVisibility(View.GONE);
            noWifiView.setVisibility(View.VISIBLE);
            prepareNoWifiView();//调整无网络视图的样式
            // Only code -50 selects the disconnect strings and icon; every other code, e.g. 500,
            // takes the network-error branch.
            if (errorInfo.getCode() == -50) {//无网络
                noWifiText.setText(R.string.common_nowifi_disconnect_title);
                noWifiText.setCompoundDrawables(null, iconHidden ? null : ToastUtil
                        .getDrawable(getContext(), R.drawable.paylib_icon_no_result_network, 0, 0), null, null);
                noWifiTips.setText(R.string.common_nowifi_disconnect_tips);
            } else {//网络异常
                noWifiText.setText(R.string.common_nowifi_networkerror_title);
                noWifiText.setCompoundDrawables(null, iconHidden ? null : ToastUtil
                        .getDrawable(getContext(), R.drawable.paylib_icon_no_result_melt, 0, 0), null, null);
                noWifiTips.setText(R.string.common_nowifi_networkerror_tips);
            }
            // The refresh button text is reset on every call, overriding any earlier
            // setNoWifiBtnText.
            noWifiRefreshButton.setText(R.string.common_nowifi_button_retry);
        } else {
            noWifiView.setVisibility(View.GONE);
            noResultView.setVisibility(VISIBLE);
            // A null or empty message falls back to the network-error title string.
            if (!TextUtils.isEmpty(contentMsg)) {
                noResultText.setText(contentMsg);
            } else {
                noResultText.setText(R.string.common_nowifi_networkerror_title);
            }
        }
    }

    /**
     * 不显示noResultView和nowifiView
     */
    public void hideAll() {
        // Hides both panels but leaves this layout's own visibility unchanged.
        noResultView.setVisibility(GONE);
        noWifiView.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        // Every path through onClick runs between this enter call and the matching exit call at
        // the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Both buttons share this listener, so the view id decides which callback runs.
        if (id == R.id.load_btn_retry) {
            if (this.errorClickListener != null) {
                errorClickListener.onRetry();
            }
        } else if (id == R.id.load_btn_refresh_net) {
            if (this.errorClickListener != null) {
                errorClickListener.onRefresh();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An empty or null text leaves the current button label.
     */
    public void setNoWifiBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            noWifiRefreshButton.setText(text);
        }
    }

    /**
     * The int overloads resolve the string resource and delegate, so an empty resource string is
     * ignored as well.
     */
    public void setNoWifiBtnText(int textId) {
        setNoWifiBtnText(getResources().getString(textId));
    }

    public void setNoResultBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            noResultRetryButton.setText(text);
        }
    }

    public void setNoResultBtnText(int textId) {
        setNoResultBtnText(getResources().getString(textId));
    }

    public void prepareNoWifiView() {
        // Shows the tips line and sets the title size in raw pixels from text_size_title;
        // showError calls this before filling the network panel's texts.
        noWifiTips.setVisibility(View.VISIBLE);
        noWifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
    }

    public void hideNoResultRetry() {
        noResultRetryButton.setVisibility(View.GONE);
    }

    /**
     * 设置暂无结果的提示图标
     */
    public void setNoResultIcon(int resId) {
        // Any exception is swallowed, leaving the previous icon in place.
        try {
            Drawable dr = ToastUtil.getDrawable(getContext(), resId, 0, 0);
            noResultText.setCompoundDrawables(null, dr, null, null);
        } catch (Exception e) {
        }
    }

    public void setNoResultTips(int resId) {
        try {
            // A failed resource lookup, such as an unknown id, hides the no-result title instead
            // of throwing.
            setNoResultTips(getResources().getString(resId));
        } catch (Exception e) {
            noResultText.setVisibility(View.GONE);
        }
    }

    public void setNoResultTips(String tipsMsg) {
        try {
            // Empty input returns early, so the tips line is neither shown nor resized.
            if (TextUtils.isEmpty(tipsMsg)) {
                return;
            }

            noResultTips.setVisibility(View.VISIBLE);
            noResultTips.setText(tipsMsg);
            // Showing tips also sets the title to the text_size_title pixel size.
            noResultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_title));
        } catch (Exception e) {
            noResultText.setVisibility(View.GONE);
        }
    }

    public void setNoWifiTips(int resId) {
        try {
            setNoWifiTips(getResources().getString(resId));
        } catch (Exception e) {
            noWifiText.setVisibility(View.GONE);
        }
    }

    public void setNoWifiTips(String tipsMsg) {
        try {
            if (TextUtils.isEmpty(tipsMsg)) {
                return;
            }
            // Unlike the no-result version this changes only the text; visibility and title size
            // are set by prepareNoWifiView.
            noWifiTips.setText(tipsMsg);

        } catch (Exception e) {
            noWifiText.setVisibility(View.GONE);
        }
    }

    public TextView getLoadNoReslutTipTextView() {
        return noResultTips;
    }

    public LinearLayout getNoresultConditionLayout() {
        return noResultConditions;
    }

    /**
     * 异常时，动态控制异常图标距离标题的距离
     *
     * @param marginTop 设置异常图标距离标题的距离
     */
    public void setInnerMarginTopHeight(int marginTop) {
        // Replaces each spacer's params with width 0 and height marginTop in pixels, e.g. 40 makes
        // a 40 px gap in both panels; a spacer missing from the layout is skipped.
        if (noResultMarginTop != null) {
            LinearLayout.LayoutParams noResultLp = new LinearLayout.LayoutParams(0, marginTop);
            noResultMarginTop.setLayoutParams(noResultLp);
        }

        if (noWifiMarginTop != null) {
            LinearLayout.LayoutParams noWifiLp = new LinearLayout.LayoutParams(0, marginTop);
            noWifiMarginTop.setLayoutParams(noWifiLp);
        }
    }

    /**
     * onRetry comes from the no-result panel's button, onRefresh from the network panel's button.
     */
    public interface ErrorClickListener {
        public void onRetry();

        public void onRefresh();
    }
}
