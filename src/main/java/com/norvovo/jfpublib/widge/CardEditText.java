/*
 * Keeps the text of a phone or number input grouped with spaces: one after the third digit, then
 * one after every fourth. The whole text is rebuilt on each edit, and other input types are left
 * untouched. The watcher and getOriginText use the same isGrouped test, so spaces are stripped
 * only where grouping adds them.
 */
package com.norvovo.jfpublib.widge;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 卡号式输入框：输入类型为电话或数字时，按 3-4-4 位用空格分组显示（如 "138 0013 8000"）；
 * getOriginText() 给出不含分组空格的原文。
 */
public class CardEditText extends EditText {
    /**
     * Set while the watcher rewrites the text, so the replace it makes does not re-enter the
     * watcher.
     */
    private boolean formatting;

    public CardEditText(Context context) {
        super(context);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || !isGrouped()) {
                    return;
                }
                // Existing spaces are stripped first, so typed or pasted spaces and the previous
                // grouping are discarded before regrouping.
                String grouped = group(s.toString().replace(" ", ""));
                // Replacing only when the result differs ends the cycle once the text is already
                // grouped.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    /**
     * The text without the grouping spaces.
     */
    public String getOriginText() {
        String text = getText() == null ? "" : getText().toString();
        return isGrouped() ? text.replace(" ", "") : text;
    }

    private boolean isGrouped() {
        int inputClass = getInputType() & InputType.TYPE_MASK_CLASS;
        return inputClass == InputType.TYPE_CLASS_PHONE || inputClass == InputType.TYPE_CLASS_NUMBER;
    }

    private static String group(String digits) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Puts a space before indices 3, 7, 11 and so on; for example "13800138000" becomes
            // "138 0013 8000".
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }
}
