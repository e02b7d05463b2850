/*
 * Shows one bank card in a compact row. The constructor inflates the row layout into this view and
 * caches its child views, and setData either fills them from a BankCardNew or hides the whole
 * card. Card type codes map to a debit or credit label, and a promotion badge is shown only when
 * the card carries an icon.
 */
package com.qualerel.pay.payway.bankcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerel.pay.R;
import com.qualerel.pay.app.DelegatingAppFacade;
import com.qualerel.pay.entity.BankCardNew;

/**
 * 选择银行卡 Item
 */
public class BankCardItemView extends RelativeLayout {

    private Activity activity;

    private RelativeLayout cardLayout;
    private TextView bankNameView;
    private TextView bankNameSubView;
    private ImageView discountView;
    private TextView bankDesView;

    public BankCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the view to be inflated with an Activity context; any other Context
        // throws ClassCastException.
        activity = (Activity) context;

        LayoutInflater.from(context).inflate(R.layout.paylib_bank_card_view_item, this);

        // Must follow the inflate call, because the child views only exist once the layout is
        // attached to this view.
        bindViews();
    }

    private void bindViews() {
        cardLayout = (RelativeLayout) findViewById(R.id.rl_bank_card);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankNameSubView = (TextView) findViewById(R.id.bank_name_sub);
        discountView = (ImageView) findViewById(R.id.discount);
        bankDesView = (TextView) findViewById(R.id.bank_des);
    }

    public void hide() {
        cardLayout.setVisibility(View.GONE);
    }

    public void setData(BankCardNew bankCard) {
        if (TextUtils.equals(bankCard.bankMark, "jfcard")) {
            cardLayout.setVisibility(View.GONE);
        } else {
            cardLayout.setVisibility(View.VISIBLE);

            bankNameView.setText(bankCard.bankName);
            // Only codes "1" and "2" set the subtitle; any other value leaves the text from an
            // earlier setData call or from the layout.
            if ("1".equals(bankCard.cardTypeInfo)) {
                bankNameSubView.setText("储蓄卡");
            } else if ("2".equals(bankCard.cardTypeInfo)) {
                bankNameSubView.setText("信用卡");
            }

            bankDesView.setText(bankCard.cardNo);
            // A null or empty icon hides the badge, so a reused view does not keep an earlier
            // card's promotion image.
            if (!TextUtils.isEmpty(bankCard.promotionIcon)) {
                discountView.setVisibility(View.VISIBLE);
                DelegatingAppFacade.getInstance().loadImage(bankCard.promotionIcon, discountView);
            } else {
                discountView.setVisibility(View.GONE);
            }
        }
    }
}
