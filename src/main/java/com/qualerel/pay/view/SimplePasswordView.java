/*
 * Wraps one numeric password EditText capped at six characters and reports its edits to a single
 * listener. Every change goes to onPasswordChanged, and an edit that leaves exactly six characters
 * also goes to onPasswordComplete. The other methods read, clear and focus that field or raise the
 * soft keyboard for it.
 */
package com.qualerel.pay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Six-digit pay password input
 */
public class SimplePasswordView extends LinearLayout {
    private static final int PASSWORD_LENGTH = 6;
    private final EditText input;
    private PasswordInputListener listener;

    public interface PasswordInputListener {
        void onPasswordChanged(String password);

        /**
         * Called once all six digits are in.
         */
        void onPasswordComplete(String password);
    }

    public SimplePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // The numeric password input type gives a digit keypad and masks what is typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at PASSWORD_LENGTH, so the length check in the watcher can
        // reach six but never go past it.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are never reported, not even once one is set
                // later.
                if (listener == null) {
                    return;
                }
                listener.onPasswordChanged(s.toString());
                // This fires on each edit that leaves six characters, so replacing a digit while
                // the field is full fires it again.
                if (s.length() == PASSWORD_LENGTH) {
                    listener.onPasswordComplete(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void clearPassword() {
        // Setting empty text runs the watcher, so a set listener gets onPasswordChanged with an
        // empty string.
        input.setText("");
    }

    public void focusInput() {
        input.requestFocus();
    }

    public void showKeyboard() {
        // Focus comes first so the keyboard opens for this field; SHOW_IMPLICIT is only a request
        // the system may decline.
        focusInput();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
