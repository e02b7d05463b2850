/*
 * Collects a cardholder's personal and billing details for binding a bank card. Email, billing
 * address and zip code are typed, while nationality, issuing country and billing area are picked
 * from a country dialog. bind must be called with the host activity before any picker is tapped:
 * it creates that dialog, loads its countries and has it write the chosen name back into a field.
 * Callers follow changes through setTextWatch, check isComplete, and read each value as a string
 * through the getters.
 */
package com.qualerel.pay.payway.bankcard;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.qualerel.pay.BasePayActivity;
import com.qualerel.pay.R;
import com.qualerel.widget.edittext.AutoClearEditText;

/**
 * 绑定银行卡
 */
public class BankCardPersonInfoView extends LinearLayout {

    private TextView nationalityView;
    private AutoClearEditText emailInput;
    private TextView issuingCountryView;
    private TextView billAreaView;
    private AutoClearEditText billAddressInput;
    private AutoClearEditText zipCodeInput;

    /**
     * Null until bind runs; every picker click calls show on it, so a tap before bind throws
     * NullPointerException.
     */
    private BankNationalityDialog helper;

    public BankCardPersonInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardPersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    public void bind(BasePayActivity activity) {
        helper = new BankNationalityDialog(activity);
        helper.loadCountries();
        // The listener writes the chosen country name into whichever TextView the dialog passes
        // back.
        helper.setOnCountrySelectedListener(new BankNationalityDialog.OnCountrySelectedListener() {

            @Override
            public void onCountrySelected(TextView v, String countryName) {
                v.setText(countryName);
            }
        });
    }

    private void bindViews() {
        // Inflates into this layout before the lookups below, which would otherwise return null.
        inflate(getContext(), R.layout.paylib_bank_card_write_info_personal_info, this);

        nationalityView = (TextView) findViewById(R.id.tv_personal_nationality);
        emailInput = (AutoClearEditText) findViewById(R.id.et_personal_email);
        emailInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
        issuingCountryView = (TextView) findViewById(R.id.tv_issuing_card_country);
        billAreaView = (TextView) findViewById(R.id.tv_billing_area);
        billAddressInput = (AutoClearEditText) findViewById(R.id.et_billing_address);
        billAddressInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);

        // Each picker gets its own dialog title and target view, so one dialog instance serves all
        // three fields.
        nationalityView.setOnClickListener(new FillTextClickListener(nationalityView, "选择国籍"));
        issuingCountryView.setOnClickListener(new FillTextClickListener(issuingCountryView, "选择发卡国"));
        billAreaView.setOnClickListener(new FillTextClickListener(billAreaView, "选择国家/地区"));

        zipCodeInput = (AutoClearEditText) findViewById(R.id.et_zip_code);
        zipCodeInput.setIcon(R.drawable.paylib_icon_btn_payment_write_rest);
    }

    /**
     * A null watcher is ignored. The three typed inputs and the two fields set through the country
     * dialog are watched.
     */
    public void setTextWatch(TextWatcher watch) {
        if (watch != null) {
            emailInput.addTextChangedListener(watch);
            billAddressInput.addTextChangedListener(watch);
            zipCodeInput.addTextChangedListener(watch);
            issuingCountryView.addTextChangedListener(watch);
            billAreaView.addTextChangedListener(watch);
        }
    }

    /**
     * Requires issuing country, billing address, billing area and zip code to be non-empty;
     * nationality and email may be left blank.
     */
    public boolean isComplete() {
        if (TextUtils.isEmpty(issuingCountryView.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(billAddressInput.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(billAreaView.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(zipCodeInput.getText())) {
            return false;
        }

        return true;
    }

    /**
     * Each getter returns the field's current text as a String, which is empty when nothing was
     * entered or picked.
     */
    public String getNationality() {
        return nationalityView.getText().toString();
    }

    public String getEmail() {
        return emailInput.getText().toString();
    }

    public String getIssuingCardCountry() {
        return issuingCountryView.getText().toString();
    }

    public String getBillArea() {
        return billAreaView.getText().toString();
    }

    public String getZipCode() {
        return zipCodeInput.getText().toString();
    }

    public String getBillAddress() {
        return billAddressInput.getText().toString();
    }

    @NBSInstrumented
    private class FillTextClickListener implements OnClickListener {

        private TextView targetView;
        private String text;

        public FillTextClickListener(TextView targetView, String text) {
            this.targetView = targetView;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Opens the shared dialog for this field with its title and the field's current text.
            helper.show(targetView, text, targetView.getText().toString());
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
