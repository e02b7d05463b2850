/*
 * Compound view for the payment screen that shows the chosen payment card, its checkbox, a coupon
 * entry, and a popup for changing the card. bindData must run first: it stores the host activity,
 * bound-card list and payment data, then chooses the initial card and sets up the coupon entry.
 * The card list holds the "jfcard" entry, built from the PaymentInfo whose payMark is "jfcard",
 * followed by the bound cards. Tapping the card row opens a picker popup after a short delay.
 * Picking a bound card updates selectedCard and the item view, while picking the "jfcard" entry is
 * passed to the registered OnJinFuCardSelectedListener. selectedCard, cardList, popupShowing and
 * cardChecked are shared by these paths, and getData and getBankCardStatus read them back.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.pay.BasePayPlatformActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.preference.PaymentPreferences;
import com.qualerel.pay.entity.BankCardNew;
import com.qualerel.pay.entity.JinfuCardBalance;
import com.qualerel.pay.entity.JinfuCardInfo;
import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.PaymentReq;
import com.qualerel.pay.entity.resBody.BankCardBindListResBody;
import com.qualerel.pay.view.BankCardPopupWindow;
import com.qualerel.track.TrackManager;
import com.qualerel.utils.display.DensityUtils;
import com.qualerel.utils.display.ScreenUtils;
import com.qualerel.widget.common.RoundRectDrawableBuilder;
import com.qualerel.widget.dialog.FullScreenDialogFactory;

import java.util.ArrayList;

public class BankCardView extends RelativeLayout{

    private RelativeLayout detailLayout;

    private TextView bankCardInfo;

    /**
     * Scanned by buildJinFuCard for the entry whose payMark is "jfcard".
     */
    private ArrayList<PaymentInfo> paymentInfos;

    public OnJinFuCardSelectedListener cardClickListener;

    private ImageView bankCardIcon;

    private TextView bankCardName;

    private BasePayPlatformActivity payActivity;

    private RelativeLayout cardViewLayout;

    private RelativeLayout bankCardLayout;

    /**
     * True from showing the picker until its dismiss listener runs, and keeps a second picker from
     * opening.
     */
    private boolean popupShowing;

    private BankCardItemView bankCardItemView;

    /**
     * The item view the caller treats as selected; selectDefaultItem and clearSelectedItem toggle
     * it between bankCardItemView and null.
     */
    private BankCardItemView selectedCardView;

    private BankCardPopupWindow cardPopup;

    private JinfuCardBalance cardBalance;

    private View.OnClickListener detailClickListener;

    private ImageView discountIcon;

    private PaymentReq paymentReq;

    /**
     * Built in initCardSelection with the "jfcard" entry at index 0 and the bound cards after it,
     * so picker positions index straight into it.
     */
    private ArrayList<BankCardNew> cardList;

    private CheckBox checkBox;

    /**
     * Kept between calls, so buildJinFuCard returns the previous value (null at first) when no
     * PaymentInfo matches.
     */
    private BankCardNew jinFuCard;

    private TextView lineText;

    private TextView shortLineText;

    /**
     * Set true only when initCardSelection checks a card in the bound-card branch, and cleared by
     * resetCardChecked; setJinFuCardChecked does not touch it.
     */
    private boolean cardChecked = false;

    private String fromType;

    private String payTag;

    private BankCardNew selectedCard;

    private ArrayList<BankCardNew> bindCards;

    /**
     * Null means there are no bound cards: only the "jfcard" entry is used and the picker never
     * opens.
     */
    private BankCardBindListResBody bindList;

    public BankCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout's children here, which findViews then
        // looks up.
        LayoutInflater.from(context).inflate(R.layout.paylib_bank_card_show_view, this);
        findViews();
    }

    public BankCardView(Context attcontext, AttributeSet attrs) {
        this(attcontext, attrs, 0);
    }

    private void findViews() {
        cardViewLayout = (RelativeLayout) findViewById(R.id.rl_bank_card_view);
        bankCardIcon = (ImageView) findViewById(R.id.bank_card_icon);
        checkBox = (CheckBox) findViewById(R.id.check);
        discountIcon = (ImageView) findViewById(R.id.bank_card_discount);
        bankCardName = (TextView) findViewById(R.id.bank_card_name);
        lineText = (TextView) findViewById(R.id.tv_line);
        shortLineText = (TextView) findViewById(R.id.tv_line_short);
        bankCardLayout = (RelativeLayout) findViewById(R.id.rl_bank_card);
        bankCardItemView = (BankCardItemView) findViewById(R.id.bank_card_item_view);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_bank_card_detail);
        bankCardInfo = (TextView)findViewById(R.id.bank_card_info);
    }

    /**
     * All fields are stored before initCardSelection and setupCouponEntry run, because both read
     * them. cardBalance is read without a null check in setupCouponEntry, so callers pass a
     * non-null balance.
     */
    public void bindData(BasePayPlatformActivity activity,BankCardBindListResBody bindList,String fromType, JinfuCardBalance cardBalance,
                         PaymentReq paymentReq, ArrayList<PaymentInfo> paymentInfos,String payTag,
                         OnClickListener detailClickListener) {
        this.payActivity = activity;
        this.fromType = fromType;
        this.cardBalance = cardBalance;
        this.paymentReq = paymentReq;
        this.paymentInfos = paymentInfos;
        this.detailClickListener = detailClickListener;
        this.payTag = payTag;
        this.bindList = bindList;

        cardViewLayout.setOnClickListener(detailClickListener);

        initCardSelection();

        setupCouponEntry();
    }

    /**
     * The entry is shown only when there is at least one activity. The dialog is created once per
     * bind, and its content is rebuilt on every click.
     */
    private void setupCouponEntry() {
        ArrayList<JinfuCardInfo> activities = cardBalance.baInfos;
        if (activities != null && activities.size() > 0) {
            bankCardInfo.setVisibility(VISIBLE);
            dialog = FullScreenDialogFactory.create(payActivity);
            bankCardInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dialog.setContentView(buildCouponView());
                    dialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            bankCardInfo.setVisibility(GONE);
        }
    }
    private FullScreenDialogFactory.FullScreenDialog dialog = null;
    /**
     * Builds one row per activity. The icon is styled only when iconColor is non-empty, and the
     * stored colour has no '#': for example "FF6600" is parsed as "#FF6600". Color.parseColor
     * throws on a bad value, which is caught, so the row still shows without the styling not yet
     * applied.
     */
    private View buildCouponView(){
        View root = LayoutInflater.from(payActivity).inflate(R.layout.paylib_bank_card_activity_window, null);
        LinearLayout bankCardsLayout = (LinearLayout) root.findViewById(R.id.ll_bankcard_view);
        TextView titleView = (TextView) root.findViewById(R.id.tv_title);
        titleView.setText("优惠活动");
        View itemView;

        ArrayList<JinfuCardInfo> activities = cardBalance.baInfos;

        for (JinfuCardInfo activityInfo : activities) {
            itemView = LayoutInflater.from(payActivity).inflate(R.layout.paylib_bank_card_activity_item, null);
            TextView tvIcon = (TextView) itemView.findViewById(R.id.tv_activity_icon);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_activity_title);
            TextView tvSubTitle = (TextView) itemView.findViewById(R.id.tv_activity_info);
            if (!TextUtils.isEmpty(activityInfo.iconColor)) {
                tvIcon.setText(activityInfo.iconText);
                try {
                    RoundRectDrawableBuilder builder = new RoundRectDrawableBuilder(payActivity).setFillColor(payActivity.getResources().getColor(android.R.color.transparent)).setStrokeColor(activityInfo.iconColor).setCornerRadius((float) DensityUtils.dp2px(payActivity, 2.0F));
                    tvIcon.setTextColor(Color.parseColor("#" + activityInfo.iconColor));
                    tvIcon.setPadding(DensityUtils.dp2px(payActivity, 2.0F), 0, DensityUtils.dp2px(payActivity, 2.0F), 0);
                    tvIcon.setBackgroundDrawable(builder.getDrawable());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tvTitle.setText(activityInfo.title);
            tvSubTitle.setText(activityInfo.subTitle);
            bankCardsLayout.addView(itemView);
        }
        return root;
    }

    public BankCardItemView getBankCardView(){
        return selectedCardView;
    }

    public void selectDefaultItem(){
        selectedCardView = bankCardItemView;
    }

    public void clearSelectedItem(){
        selectedCardView = null;
    }

    /**
     * Every matching PaymentInfo also updates the header through setBankCardInfo; if several
     * match, the last one builds the card.
     */
    private BankCardNew buildJinFuCard(){
        for (PaymentInfo paymentInfo : paymentInfos) {
            if ("jfcard".equals(paymentInfo.payMark)) { //是否包含 jfcard 支付方式
                setBankCardInfo(paymentInfo);
                jinFuCard = new BankCardNew();
                jinFuCard.icon = paymentInfo.payTypeLogoUrl;
                jinFuCard.bankName = paymentInfo.payTypeName;
                jinFuCard.bankMark = paymentInfo.payMark;
                jinFuCard.promotionIcon = paymentInfo.iconUrl;
            }
        }
        return jinFuCard;
    }

    /**
     * Without bound cards, the "jfcard" entry is selected, the item view is hidden, and the card
     * is checked only when fromType is "jfcard" or empty; cardChecked stays unchanged on this
     * path. With bound cards, a "jfcard" caller gets the last-used card if its id is among the
     * bound cards (else the first bound card) and is checked. Other callers get the first bound
     * card, checked only when fromType is empty.
     */
    private void initCardSelection() {

        selectedCardView = bankCardItemView;

        if (null == bindList){

            selectedCard = buildJinFuCard();

            bankCardItemView.hide();

            if ("jfcard".equals(fromType) || TextUtils.isEmpty(fromType)) {
                setJinFuCardChecked(true);
            }else{
                setJinFuCardChecked(false);
            }

        }else{

            // The last-used card id defaults to "" when none has been stored.
            String last_card_id = PaymentPreferences.getPaymentPrefs()
                    .getString("pay_last_card_id", "");

            if(null != bindList){
                //银行卡列表首项为 jfcard
                cardList = new ArrayList<>();
                cardList.add(buildJinFuCard());
                bindCards = bindList.list;
                for (BankCardNew BankCardNew : bindCards) {
                    cardList.add(BankCardNew);
                }
            }

            if ("jfcard".equals(fromType)) {
                // The loop does not stop at a match, so if several bound cards share the stored id
                // the last one is applied. Example: ids [c1, c2] with stored id c2 select c2; with
                // no match, c1 is used.
                for (int i = 0; i < bindCards.size(); i++) {
                    if (TextUtils.equals(bindCards.get(i).bindCradCode, last_card_id)) {// 将最后一次选定银行卡设置为默认
                        setJinFuCardData(bindCards.get(i));
                        setJinFuCardChecked(true);
                        cardChecked = true;
                    }
                }
                if (!cardChecked) {// 最后一次选定的银行卡不存在的情况下，选定第一个
                    setJinFuCardData(bindCards.get(0));
                    setJinFuCardChecked(true);
                    cardChecked = true;
                }
            }else{
                setJinFuCardData(bindCards.get(0));
                if (TextUtils.isEmpty(fromType)){
                    setJinFuCardChecked(true);
                    cardChecked = true;
                }
            }
        }
    }

    public boolean getBankCardStatus() {
        return cardChecked;
    }

    public void resetCardChecked() {
        this.cardChecked = false;
    }

    /**
     * An empty payHead keeps the previous header text. A null or invalid colour makes parseColor
     * throw and falls back to main_primary. The discount icon shows only when iconUrl is set.
     */
    public void setBankCardInfo(PaymentInfo paymentInfo) {
        if (!TextUtils.isEmpty(paymentInfo.payHead)) {
            bankCardName.setText(paymentInfo.payHead);
        }
        // 颜色设置
        int color = 0;
        try {
            color = Color.parseColor(paymentInfo.payTypeNameColor);
        } catch (Exception e) {
            color = getResources().getColor(
                    R.color.main_primary);
        }
        bankCardName.setTextColor(color);
        if (!TextUtils.isEmpty(paymentInfo.iconUrl)) {
            discountIcon.setVisibility(View.VISIBLE);
            DelegatingAppFacade.getInstance().loadImage(
                    paymentInfo.iconUrl, discountIcon);
        } else {
            discountIcon.setVisibility(View.GONE);
        }

        DelegatingAppFacade.getInstance().loadImage(paymentInfo.payTypeLogoUrl,
                bankCardIcon);
    }

    /**
     * Checking shows the card row, enables pay, and sets the price to couponAmount when it is
     * non-empty, otherwise to the order total. Unchecking hides the row and swaps which divider
     * line is visible. The check state is mirrored only in the CheckBox, not in cardChecked.
     */
    public void setJinFuCardChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
        if (isChecked) {
            bankCardLayout.setVisibility(View.VISIBLE);
            payActivity.enablePayButton();
            shortLineText.setVisibility(View.VISIBLE);
            lineText.setVisibility(View.GONE);
            if (cardBalance != null) {
                if (TextUtils.isEmpty(cardBalance.couponAmount)) {// 未抵扣优惠
                    payActivity.setPrice(paymentReq.totalAmount);
                } else {// 已抵扣
                    payActivity.setPrice(cardBalance.couponAmount);
                }
            } else {// 默认显示支付金额
                payActivity.setPrice(paymentReq.totalAmount);
            }
        } else {
            shortLineText.setVisibility(View.GONE);
            lineText.setVisibility(View.VISIBLE);
            bankCardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A card marked isWeiHu "1" cannot be chosen. Instead, the first bound card not marked "1" is
     * used, with the "jfcard" entry tried last. Example: [A marked "1", B] with A passed selects
     * B. If all cards are marked, or bindList is null, selectedCard is left as it was. The row's
     * click listener is replaced, not added, on each call.
     */
    public void setJinFuCardData(BankCardNew card) {
        if (TextUtils.equals(card.isWeiHu, "1")) {// 维护中的卡不可选，改选第一张非维护卡
            if (bindList != null) {
                ArrayList<BankCardNew> list = new ArrayList<>(bindList.list);
                BankCardNew jfCard = buildJinFuCard();
                if (jfCard != null) {
                    list.add(jfCard);
                }
                for (int i = 0; i < list.size(); i++) {
                    BankCardNew temp = list.get(i);
                    if (!TextUtils.equals("1", temp.isWeiHu)) {
                        selectedCard = temp;
                        bankCardItemView.setData(temp);
                        break;
                    }
                }
            }
        } else {// 默认选中卡
            selectedCard = card;
            bankCardItemView.setData(card);
        }

        bankCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showCardPopupDelayed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so from a click the popup opens on the
     * UI thread 100 ms later.
     */
    private void showCardPopupDelayed() { // 显示选卡窗口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showCardPopup();
            }
        }, 100);
    }

    /**
     * A tracking event is sent, then a fresh popup is built from cardList with the current
     * selectedCard.
     */
    private void showCardPopup() {
        if (bindList != null && !popupShowing) {
            TrackManager.getInstance(payActivity).trackEvent(
                    payActivity,
                    "a_1053",
                    TrackManager.joinParams(new String[] { "更改",
                            paymentReq.projectTag }));

            // A new popup is built on every call unless one is already open. popupShowing tracks
            // that, and the dismiss listener clears the flag.
            cardPopup = new BankCardPopupWindow(payActivity, cardList, payTag,selectedCard);
            cardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupShowing = false;
                }
            });

            if (!popupShowing) {
                cardPopup.setAnimationStyle(R.style.popupwindow_animation);
                cardPopup.showAtLocation(cardViewLayout, Gravity.BOTTOM, 0, 0);
                popupShowing = true;
            }

            // The position indexes cardList, the list the popup was built from. Picking "jfcard"
            // leaves selectedCard unchanged and notifies the listener, which must have been set
            // with setBankCardClickListener.
            cardPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // 选择 jfcard
                    BankCardNew temp = cardList.get(position);
                    if( TextUtils.equals("jfcard",temp.bankMark)) {
                        cardClickListener.onJinFuCardSelected();
                    }else{
                        selectedCard = temp;
                        bankCardItemView.setData(cardList.get(position));
                    }

                    dismissCardPopup();
                    NBSActionInstrumentation.onItemClickExit();
                }

            });
            cardPopup.setTouchInterceptor(new OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches above the bottom 237 dp of the screen dismiss the popup. For
                    // example, a 1920 px screen at density 3 gives a 1209 px threshold, so a touch
                    // at y=1000 dismisses it. Returning false lets the popup handle the touch as
                    // usual.
                    if (event.getRawY() < ScreenUtils.getScreenHeight(payActivity) - DensityUtils.dp2px(payActivity, 237.0F)) {
                        dismissCardPopup();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Dismissing fires the dismiss listener, which clears popupShowing so the picker can open
     * again.
     */
    private void dismissCardPopup(){
        if (cardPopup.isShowing())
            cardPopup.dismiss();
    }

    /**
     * May be the "jfcard" entry when there are no bound cards, or null if none was ever built.
     */
    public BankCardNew getData(){
        return selectedCard;
    }

    public void setBankCardClickListener(OnJinFuCardSelectedListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * Called when the "jfcard" row is picked in the card popup; the view itself does not change
     * selectedCard in that case.
     */
    public interface OnJinFuCardSelectedListener {

        void onJinFuCardSelected();
    }
}
