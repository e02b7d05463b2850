package com.qualerel.pay.device;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the text of an EditText through its formatters, in the order added, after each change
 */
public class TextFormatWatcher implements TextWatcher {
    private final EditText editText;
    private final List<Formatter> filters = new ArrayList<>();
    private boolean formatting = false;

    public TextFormatWatcher(EditText editText) {
        this.editText = editText;
    }

    public void addFilter(Formatter formatter) {
        filters.add(formatter);
    }

    public void attach() {
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires this method again; the flag stops that second pass.
        if (formatting) {
            return;
        }
        String text = s.toString();
        for (Formatter filter : filters) {
            text = filter.format(text);
        }
        if (!text.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), text);
            formatting = false;
            editText.setSelection(s.length());
        }
    }
}
