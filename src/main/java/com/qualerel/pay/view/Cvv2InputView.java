/*
 * Collects a three-character CVV2 and, when the card type is "1", four more validity characters,
 * each in its own single-character EditText from the inflated layout. One shared TextWatcher moves
 * focus on to the next empty field after a character is typed. It then recomputes whether input is
 * complete and reports true or false to the ButtonStatusListener on every text change. The key
 * listener handles delete by clearing the focused field and stepping focus back. cardType decides
 * both which fields are shown and which completeness rule applies. getCvv2Str and getValidity read
 * the fields back as strings.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerel.pay.R;

/**
 * 功能：获取信用卡CVV2码或者卡的有效期和CVV2码组合
 */
public class Cvv2InputView extends RelativeLayout implements View.OnKeyListener {
    private Context context;
    private EditText etFirst;// 用于输入第一个字符
    private EditText etSecond;// 用于输入第二个字符
    private EditText etThird;// 用于输入第三个字符
    private EditText etFourth;// 用于输入第四个字符
    private EditText etFifth;// 用于输入第五个字符
    private EditText etSixth;// 用于输入第六个字符
    private EditText etSeventh;// 用于输入第七个字符
    /**
     * "1" shows the validity fields and needs all seven filled; "0" needs only the first three;
     * any other value, including null, never reports complete.
     */
    private String cardType;
    private LinearLayout validityLayout;
    /**
     * Used only to delay the soft keyboard request in showKeyboard.
     */
    private Handler handler = new Handler();

    public Cvv2InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflating with this as root attaches the layout's children here, which lets initViews
        // find all seven fields by id.
        LayoutInflater.from(this.context).inflate(R.layout.paylib_cvv2_underline_view, this);
        initViews();
    }

    public Cvv2InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All seven fields share one TextWatcher and use this view as key listener, so focus and
     * delete logic live in one place keyed on which field has focus.
     */
    private void initViews() {
        etFirst = (EditText) findViewById(R.id.et_pay1);
        etSecond = (EditText) findViewById(R.id.et_pay2);
        etThird = (EditText) findViewById(R.id.et_pay3);

        etFirst.addTextChangedListener(textWatcher);
        etSecond.addTextChangedListener(textWatcher);
        etThird.addTextChangedListener(textWatcher);

        etFirst.setOnKeyListener(this);
        etSecond.setOnKeyListener(this);
        etThird.setOnKeyListener(this);

        validityLayout = (LinearLayout) findViewById(R.id.ll_validity);
        etFourth = (EditText) findViewById(R.id.et_pay4);
        etFifth = (EditText) findViewById(R.id.et_pay5);
        etSixth = (EditText) findViewById(R.id.et_pay6);
        etSeventh = (EditText) findViewById(R.id.et_pay7);

        etFourth.addTextChangedListener(textWatcher);
        etFifth.addTextChangedListener(textWatcher);
        etSixth.addTextChangedListener(textWatcher);
        etSeventh.addTextChangedListener(textWatcher);

        etFourth.setOnKeyListener(this);
        etFifth.setOnKeyListener(this);
        etSixth.setOnKeyListener(this);
        etSeventh.setOnKeyListener(this);
    }

    /**
     * Only the exact string "1" shows the validity row; every other value hides it with GONE, so
     * it takes no space.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
        if (TextUtils.equals("1", cardType)) {
            validityLayout.setVisibility(VISIBLE);
        } else {
            validityLayout.setVisibility(GONE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when a field now holds exactly one character; clearing a field leaves
            // length 0 and moves no focus. Example: typing "7" in the first field while the second
            // is empty moves focus to the second; if the second already holds a character, focus
            // stays.
            if (s.toString().length() == 1) {// 表明已经输完一个字符
                if (etFirst.isFocused()) {
                    if (TextUtils.isEmpty(etSecond.getText().toString())) {
                        etFirst.clearFocus();
                        etSecond.requestFocus();
                    }
                } else if (etSecond.isFocused()) {
                    if (TextUtils.isEmpty(etThird.getText().toString())) {
                        etSecond.clearFocus();
                        etThird.requestFocus();
                    }
                } else if (etThird.isFocused()) {
                    // The third field advances to the fourth only for card type "1"; otherwise it
                    // is the last field and keeps focus.
                    if (TextUtils.equals("1", cardType) && TextUtils.isEmpty(etFourth.getText().toString())) {
                        etFourth.requestFocus();
                        etThird.clearFocus();
                    } else {
                        etThird.requestFocus();
                    }
                } else if (etFourth.isFocused()) {
                    if (TextUtils.isEmpty(etFifth.getText().toString())) {
                        etFifth.requestFocus();
                        etFourth.clearFocus();
                    }
                } else if (etFifth.isFocused()) {
                    if (TextUtils.isEmpty(etSixth.getText().toString())) {
                        etSixth.requestFocus();
                        etFifth.clearFocus();
                    }
                } else if (etSixth.isFocused()) {
                    if (TextUtils.isEmpty(etSeventh.getText().toString())) {
                        etSeventh.requestFocus();
                        etSixth.clearFocus();
                    }
                } else if (etSeventh.isFocused()) {
                    // The seventh field is the last one, so focus stays there.
                    etSeventh.requestFocus();
                }
            }
            // Runs for every change, including clears from the delete handler, so the listener
            // follows deletions too.
            updateButtonStatus();
        }
    };

    private void updateButtonStatus() {
        // trim makes whitespace-only fields count as empty. With type "0", three filled CVV2
        // fields report true whatever the validity fields hold.
        if (TextUtils.equals("1", cardType)
                && !TextUtils.isEmpty(etFirst.getText().toString().trim())
                && !TextUtils.isEmpty(etSecond.getText().toString().trim())
                && !TextUtils.isEmpty(etThird.getText().toString().trim())
                && !TextUtils.isEmpty(etFourth.getText().toString().trim())
                && !TextUtils.isEmpty(etFifth.getText().toString().trim())
                && !TextUtils.isEmpty(etSixth.getText().toString().trim())
                && !TextUtils.isEmpty(etSeventh.getText().toString().trim())) {
            buttonStatusListener.onStatusChanged(true);
        } else if (TextUtils.equals("0", cardType)
                && !TextUtils.isEmpty(etFirst.getText().toString().trim())
                && !TextUtils.isEmpty(etSecond.getText().toString().trim())
                && !TextUtils.isEmpty(etThird.getText().toString().trim())) {
            buttonStatusListener.onStatusChanged(true);
        } else {
            buttonStatusListener.onStatusChanged(false);
        }
    }

    /**
     * Joins the first three fields in order, e.g. "1", "2", "3" gives "123"; an empty field adds
     * nothing, so the result can be shorter than three.
     */
    public String getCvv2Str() {
        StringBuilder sb = new StringBuilder();
        sb.append(etFirst.getText().toString().trim());
        sb.append(etSecond.getText().toString().trim());
        sb.append(etThird.getText().toString().trim());
        return sb.toString();
    }

    /**
     * Joins fields four to seven in that order, read whether or not the validity row is visible.
     */
    public String getValidity() {
        StringBuilder sb = new StringBuilder();
        sb.append(etFourth.getText().toString().trim());
        sb.append(etFifth.getText().toString().trim());
        sb.append(etSixth.getText().toString().trim());
        sb.append(etSeventh.getText().toString().trim());
        return sb.toString();
    }

    /**
     * Waits 200 ms before asking the input method to show the keyboard for the first field.
     */
    public void showKeyboard() {
        //延迟弹出键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) Cvv2InputView.this
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etFirst, 1);
            }
        }, 200L);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only the key-down of delete and returns true, so the EditText's own deletion
        // never runs; the focused field is emptied by setText instead. Example: with the seventh
        // focused, focus moves to the sixth and the seventh is cleared, while the sixth keeps its
        // character.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {// 删除按键的响应事件
            if (etSeventh.isFocused()) {
                etSixth.requestFocus();
                etSeventh.setText("");
            } else if (etSixth.isFocused()) {
                etFifth.requestFocus();
                etSixth.setText("");
            } else if (etFifth.isFocused()) {
                etFourth.requestFocus();
                etFifth.setText("");
            } else if (etFourth.isFocused()) {
                etThird.requestFocus();
                etFourth.setText("");
            } else if (etThird.isFocused()) {
                etSecond.requestFocus();
                etThird.setText("");
            } else if (etSecond.isFocused()) {
                etFirst.requestFocus();
                etSecond.setText("");
            } else if (etFirst.isFocused()) {
                // The first field has no previous one, so it is only cleared and keeps focus.
                etFirst.setText("");
                etFirst.requestFocus();
            }
            return true;
        }
        // Every other key and action is left to the EditText, so ordinary typing still reaches the
        // fields.
        return false;
    }

    public ButtonStatusListener buttonStatusListener;

    public void setButtonStatusListener(ButtonStatusListener buttonStatusListener) {
        this.buttonStatusListener = buttonStatusListener;
    }

    public interface ButtonStatusListener {
        void onStatusChanged(boolean isStart);
    }
}
