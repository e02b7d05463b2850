/*
 * Shows a full-screen popup listing bank cards, lets the user pick one, and reports the pick to a
 * listener set by the caller. The constructor stores the cards and the preselected card, then
 * inflates the layout, binds a BankCardAdapter to the list and configures the window. Each row
 * click goes through the inner adapter. A card whose isWeiHu is "1" only opens a message dialog.
 * Any other card becomes selectedCard, the list is redrawn so its checkbox is ticked, and then the
 * listener is called. The row view fields are shared between the adapter and the outer class, and
 * they always hold the views of the row bound last.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.BankCardNew;
import com.qualerel.widget.adapter.ListAdapter;
import com.qualerel.widget.dialog.MessageDialogFactory;

import java.util.ArrayList;
import java.util.List;

public class BankCardPopupWindow extends PopupWindow {

    private BasePayActivity activity;
    private ListView lvBankCard;
    private View mMenuView;
    private BankCardAdapter adapter;
    private ArrayList<BankCardNew> cards;
    private String source;
    private ImageView iv_close;
    private BankCardNew selectedCard;
    private AdapterView.OnItemClickListener itemClickListener;
    private RelativeLayout rl_bank_card_view;
    private ImageView iv_bank_icon;
    private TextView tv_bank_name;
    private CheckBox check;
    private ImageView iv_discount;
    private TextView tv_bank_desc;
    private ImageView iv_arrow;


    /**
     * selectedCard may be null, in which case no row starts checked. It is matched against list
     * items by reference, so it must be one of the objects in cards to show as checked.
     */
    public BankCardPopupWindow(BasePayActivity activity, ArrayList<BankCardNew> cards, String source,BankCardNew selectedCard) {
        super(activity);
        this.activity = activity;
        this.cards = cards;
        this.source = source;
        this.selectedCard = selectedCard;
        initView();
    }

    private void initView() {
        // Inflated with a null parent because the view becomes the popup's content in initWindow,
        // which must run after mMenuView is set.
        mMenuView = LayoutInflater.from(activity).inflate(R.layout.paylib_bank_card_popupwindow, null);
        lvBankCard = (ListView) mMenuView.findViewById(R.id.lv_bank_card);
        adapter = new BankCardAdapter(activity, cards);
        lvBankCard.setAdapter(adapter);
        initWindow();

        //取消按钮
        iv_close = (ImageView) mMenuView.findViewById(R.id.iv_close);
        //取消按钮点击事件
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //销毁弹出框
                BankCardPopupWindow.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Focusable plus outside-touchable, with a non-null background drawable, lets taps outside the
     * content and the back key dismiss the popup. The window layout mode makes it fill the screen
     * in both directions.
     */
    private void initWindow() {
        this.setContentView(mMenuView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * This is a reference comparison, so picking the already selected card skips the assignment
     * but still redraws. The checkbox ticked here is whichever row getView bound last. The redraw
     * then sets every visible row's checkbox from selectedCard, so the final state follows the new
     * selection.
     */
    private void setSelectedCard(BankCardNew selectedCard) {
        if (this.selectedCard != selectedCard){
            check.setChecked(true);
            this.selectedCard = selectedCard;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Optional; when it is null, row clicks still change the selection but nothing is notified.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public class BankCardAdapter extends ListAdapter<BankCardNew> {

        public BankCardAdapter(Context ctx, List<BankCardNew> data) {
            super(ctx, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rootView = convertView;

            if (rootView == null) {
                rootView = inflater.inflate(R.layout.paylib_popupwindow_bank_card_item, parent, false);
            }

            rl_bank_card_view = (RelativeLayout) rootView.findViewById(R.id.rl_bank_card_view);

            iv_bank_icon = (ImageView) rootView.findViewById(R.id.bank_icon);
            tv_bank_name = (TextView) rootView.findViewById(R.id.bank_name);
            check = (CheckBox) rootView.findViewById(R.id.check);
            iv_discount = (ImageView) rootView.findViewById(R.id.bank_discount);
            tv_bank_desc = (TextView) rootView.findViewById(R.id.bank_des);
            iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

            final BankCardNew card = getItem(position);

            if ("1".equals(card.cardTypeInfo)) {
                tv_bank_name.setText(card.bankName + "");
            } else if ("2".equals(card.cardTypeInfo)) {
                tv_bank_name.setText(card.bankName + "");
            } else {
                tv_bank_name.setText(card.bankName);
            }
            if (!TextUtils.isEmpty(card.promotionIcon)) {
                iv_discount.setVisibility(View.VISIBLE);
                DelegatingAppFacade.getInstance().loadImage(card.promotionIcon, iv_discount);
            } else {
                iv_discount.setVisibility(View.GONE);
            }

            DelegatingAppFacade.getInstance().loadImage(card.icon, iv_bank_icon);

            if (!TextUtils.isEmpty(card.cardNo)){
                tv_bank_desc.setVisibility(View.VISIBLE);
                tv_bank_desc.setText(card.cardNo);
            }else{
                tv_bank_desc.setVisibility(View.GONE);
            }

            // Same reference check as setSelectedCard, so equal but distinct card objects are not
            // treated as selected.
            if (selectedCard == card) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }

            //监听选中
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A card with isWeiHu "1" cannot be selected; it shows weiHuText in a
                    // one-button dialog and the listener is not called.
                    if (TextUtils.equals(card.isWeiHu,"1")){
                        MessageDialogFactory.createWithLeftButton(activity, card.weiHuText, "").show();
                    }else{
                        //设置当前选中银行卡
                        setSelectedCard(card);
                        if (itemClickListener != null){
                            // The row's parent is passed as the ListView, together with the
                            // position captured by this binding, and the row view's id is passed
                            // as the item id.
                            itemClickListener.onItemClick((AdapterView)v.getParent(),v,position,v.getId());
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Half opacity marks the same isWeiHu cards that the click handler refuses to select.
            if (TextUtils.equals(card.isWeiHu,"1")){
                rl_bank_card_view.setAlpha(0.5f);
            }else{
                rl_bank_card_view.setAlpha(1.0f);
            }

            // Rows whose bankMark is "jfcard" show the arrow instead of a checkbox, though
            // clicking them still goes through the selection path above.
            if(TextUtils.equals(card.bankMark,"jfcard")){
                check.setVisibility(View.GONE);
                iv_arrow.setVisibility(View.VISIBLE);
            }else{
                check.setVisibility(View.VISIBLE);
                iv_arrow.setVisibility(View.GONE);
            }
            return rootView;
        }
    }
}
