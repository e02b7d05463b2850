/*
 * Shows a bottom-anchored popup that lists coupons in a RecyclerView and lets the user pick one or
 * decline all of them. setCoupons fills the adapter, setSelectedCoupon marks which row gets a
 * check icon, and show opens the window. Set both before showing, because rows read selectedCoupon
 * only when they are bound. Tapping a usable row or the not-use view stores the choice, passes it
 * to the listener (null for none) and dismisses the popup. The close view dismisses without
 * notifying anyone.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.R;
import com.qualerel.pay.device.DimenUtils;
import com.qualerel.pay.entity.resBody.TTBCouponResBody;
import com.qualerel.utils.CollectionUtils;
import com.qualerel.utils.display.ScreenUtils;
import com.qualerel.utils.string.BinaryFlagUtils;
import com.qualerel.utils.string.style.ColoredTextBuilder;
import com.qualerel.utils.string.style.StyleString;
import com.qualerel.widget.popup.AnimatedPopupWindow;

import java.util.ArrayList;

@NBSInstrumented
public class CouponSelectPopup implements View.OnClickListener {

    private AnimatedPopupWindow popupWindow;

    private Context context;

    /**
     * Kept so onClick can tell the two header controls apart by identity.
     */
    private View closeView;
    private View notUseView;

    private CouponAdapter adapter;

    /**
     * Each row's bind reads this and matches it by ticketNo. Changing it does not refresh rows
     * that are already bound.
     */
    private TTBCouponResBody.TTBCouponInfo selectedCoupon;

    private OnCouponSelectListener listener;

    public interface OnCouponSelectListener {
        void onCouponSelected(TTBCouponResBody.TTBCouponInfo coupon);
    }

    /**
     * Views and the adapter are built here at once, so setCoupons and the other setters work
     * straight after construction.
     */
    public CouponSelectPopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        popupWindow = new AnimatedPopupWindow(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.paylib_ttb_coupon_pop, null);
        // The panel is the screen height minus 175dp. For example, a 1920px-high screen where
        // 175dp maps to 525px gives a 1395px panel.
        int height = ScreenUtils.getScreenHeight(context) - DimenUtils.dp2px(context, 175);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Pins the panel to the bottom of its parent, so the 175dp gap is left above it.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootView.setLayoutParams(params);
        popupWindow.setContentView(rootView);
        popupWindow.setDimColor(R.color.main_black_70);
        initViews(rootView);
    }

    private void initViews(View rootView) {
        closeView = rootView.findViewById(R.id.iv_ttb_coupon_select_close);
        notUseView = rootView.findViewById(R.id.tv_ttb_coupon_not_use);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_ttb_coupon_select_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Adds a 15dp gap above every row except the first.
        recyclerView.addItemDecoration(new CouponSelectPopup.CouponItemSpacing());
        adapter = new CouponAdapter();
        recyclerView.setAdapter(adapter);

        // Both header views share this class's onClick. Coupon rows get their own listeners in
        // bind instead.
        closeView.setOnClickListener(this);
        notUseView.setOnClickListener(this);
    }

    public void setCoupons(ArrayList<TTBCouponResBody.TTBCouponInfo> coupons) {
        adapter.setCoupons(coupons);
    }

    public void setSelectedCoupon(TTBCouponResBody.TTBCouponInfo selectedCoupon) {
        this.selectedCoupon = selectedCoupon;
    }

    public void setListener(OnCouponSelectListener listener) {
        this.listener = listener;
    }

    public void show(View parent, int gravity, int x, int y){
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Closing leaves selectedCoupon and the listener untouched, so the caller's previous
        // choice stands.
        if (v == closeView) {
            popupWindow.dismiss();
        } else if (v == notUseView) {
            // Declining clears the selection and reports null, which the listener must accept as
            // "no coupon".
            selectedCoupon = null;
            if (listener != null){
                listener.onCouponSelected(null);
            }
            popupWindow.dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Keeps its own list, which setCoupons refills, so the caller's list is never modified or
     * held.
     */
    private class CouponAdapter extends RecyclerView.Adapter {

        private ArrayList<TTBCouponResBody.TTBCouponInfo> coupons = new ArrayList<>();

        public void setCoupons(ArrayList<TTBCouponResBody.TTBCouponInfo> coupons) {
            // Clears first so an empty input removes the old rows. notifyDataSetChanged is still
            // called on that path, or the stale rows would stay on screen.
            this.coupons.clear();
            if (CollectionUtils.isEmpty(coupons)){
                notifyDataSetChanged();
                return;
            }
            // Copies the references into the adapter's own list, so later edits to the caller's
            // list object don't change what is shown.
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }

        @Override
        public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the RecyclerView, which then attaches the row itself.
            CouponViewHolder couponViewHolder = new CouponViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.paylib_ttb_coupon_pop_item, parent, false));
            return couponViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CouponViewHolder)holder).bind(coupons.get(position));
        }

        @Override
        public int getItemCount() {
            // The adapter's list is created at construction and only cleared or refilled, so the
            // count comes straight from it.
            return CollectionUtils.getSize(coupons);
        }
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        private TextView discountText;
        private TextView titleText;
        private TextView validityText;
        private TextView introText;

        private View checkIcon;

        private CouponViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View rootView) {
            this.rootView = rootView;

            discountText = (TextView) rootView.findViewById(R.id.tv_ttb_coupon_discount);
            titleText = (TextView) rootView.findViewById(R.id.tv_ttb_coupon_title);
            validityText = (TextView) rootView.findViewById(R.id.tv_ttb_coupon_validity);
            introText = (TextView) rootView.findViewById(R.id.tv_ttb_coupon_introduction);
            checkIcon = rootView.findViewById(R.id.iv_ttb_coupon_check);
        }

        private void bind(final TTBCouponResBody.TTBCouponInfo coupon) {
            ColoredTextBuilder ctb = new ColoredTextBuilder();
            // The discount reads as the currency label at list text size, then the amount at a
            // fitted size.
            ctb.appendStyle(new StyleString(context, context.getString(R.string.label_rmb) + " ").setSizeRes(R.dimen.text_size_list));
            String priceText = context.getString(R.string.label_rmb) + " " + coupon.amt;
            // The width test measures the label, a space and the amount all at the trial size
            // within 90dp, even though the label is drawn smaller.
            int textSize = fitTextSize(discountText, priceText, DimenUtils.dp2px(context, (float) 90));
            ctb.appendStyle(new StyleString(context, coupon.amt).setSize(textSize));
            discountText.setText(ctb.build());

            titleText.setText(coupon.ticketName);
            validityText.setText(coupon.useEndTime);
            introText.setText(coupon.useScope);

            // The usable flag drives both the colours here and whether a tap is accepted in the
            // click handler below.
            applyUsableColors(BinaryFlagUtils.isOne(coupon.usable));
            // TextUtils.equals treats two null strings as equal, so a selected coupon with no
            // ticketNo also checks every row that lacks one.
            checkIcon.setVisibility(selectedCoupon != null && TextUtils.equals(selectedCoupon.ticketNo, coupon.ticketNo) ? View.VISIBLE : View.GONE);

            // The listener is set again on every bind because a recycled holder may now show a
            // different coupon, captured through the final parameter.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The exit call comes before the early return so that every enter stays paired
                    // with an exit. Taps on unusable coupons do nothing.
                    if (!BinaryFlagUtils.isOne(coupon.usable)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The listener is told before dismissal. The same flow as the not-use view,
                    // but with the tapped coupon.
                    selectedCoupon = coupon;
                    if (listener != null){
                        listener.onCouponSelected(selectedCoupon);
                    }
                    popupWindow.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Shrinks the text size step by step, from 30 down to at least 20,
         * until the text fits into the given width minus the view's padding.
         */
        private int fitTextSize(TextView view, String text, int maxWidth) {
            // Starts from the 30sp size, for example 90px if sp2px scales by 3.
            int textSize = DimenUtils.sp2px(context, (float) 30);
            // If maxWidth is zero or negative, fitting is skipped and the 30sp size is returned.
            if (maxWidth > 0) {
                int viewPadding = view.getPaddingLeft() + view.getPaddingRight();
                maxWidth -= viewPadding;
                int minSize = DimenUtils.sp2px(context, (float) 20);
                // Measures with the view's own paint, so the view's base paint keeps the last size
                // tried.
                TextPaint tp = view.getPaint();
                tp.setTextSize(textSize);
                // Steps down one pixel at a time. With a scale of 3, text that fits at 75px stops
                // at 75, while text still too wide at 61px reaches 60 (20sp) and returns 60 even
                // if it overflows.
                while (textSize > minSize && tp.measureText(text) > maxWidth) {
                    textSize--;
                    if (textSize <= minSize) {
                        return minSize;
                    }
                    tp.setTextSize(textSize);
                }
            }
            return textSize;
        }

        private void applyUsableColors(boolean usable) {
            // Usable coupons get orange, primary and hint colours. Unusable ones get the disabled
            // colour on every text field.
            discountText.setTextColor(context.getResources().getColor(usable ? R.color.main_orange : R.color.main_disable));
            titleText.setTextColor(context.getResources().getColor(usable ? R.color.main_primary : R.color.main_disable));
            validityText.setTextColor(context.getResources().getColor(usable ? R.color.main_primary : R.color.main_disable));
            introText.setTextColor(context.getResources().getColor(usable ? R.color.main_hint : R.color.main_disable));
        }
    }

    public class CouponItemSpacing extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The first position gets no gap. A view with no adapter position (-1) is not 0, so it
            // does get the 15dp top offset.
            int index = parent.getChildAdapterPosition(view);
            if (index != 0){
                outRect.top = DimenUtils.dp2px(context, 15);
            }
        }
    }
}
