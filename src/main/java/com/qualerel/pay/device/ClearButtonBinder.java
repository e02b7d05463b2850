/*
 * Wires a clear button to an EditText: tapping the button empties the text, and a text watcher
 * shows the button only while the text is non-empty.
 */
package com.qualerel.pay.device;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearButtonBinder {

    /**
     * After the clear button binds,
     * when there is content in the input box,
     * the clear button will appear,
     * otherwise it will disappear.
     */
    public static void bindClearButton(final EditText editText, final View clearButton) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which then hides the button.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility changes only in response to text edits; binding does not set it, so
                // the button keeps its current visibility until the first change.
                if (s.length() < 1) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
