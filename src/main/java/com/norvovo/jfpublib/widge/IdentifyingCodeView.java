/*
 * Shows a six-digit code in six equal boxes, while the typing actually goes into a transparent,
 * cursorless EditText stretched over them. Each text change of that EditText is copied into the
 * boxes, one character per box, and then reported to the InputListener. onInputChanged fires every
 * time; onInputCleared also fires for empty text, and onInputComplete at exactly six characters.
 * The view's tag is passed along, so one listener can serve several such views.
 */
package com.norvovo.jfpublib.widge;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：6 个格子显示数字，背后是一个透明的输入框
 */
public class IdentifyingCodeView extends FrameLayout {
    /**
     * Sets both the number of boxes and the input's length limit, so the text never outgrows the
     * boxes.
     */
    private static final int CODE_LENGTH = 6;

    private final EditText input;
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private InputListener inputListener;

    /**
     * code is the digits entered so far; tag is this view's tag as text ("" when none).
     */
    public abstract static class InputListener {
        /**
         * Every change of the code.
         */
        public void onInputChanged(String code, String tag) {
        }

        /**
         * The input became empty.
         */
        public void onInputCleared(String code, String tag) {
        }

        /**
         * All six digits are entered.
         */
        public void onInputComplete(String code, String tag) {
        }
    }

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            // Width 0 with weight 1 splits the row's width equally among the six boxes.
            row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps the text at six characters, so onCodeChanged never gets a longer code.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        input.setCursorVisible(false);
        input.setBackgroundColor(Color.TRANSPARENT);
        // Transparent text and background hide the real input, so only the boxes show the digits.
        // Added last, the EditText lies on top and still takes the touches and keyboard input.
        input.setTextColor(Color.TRANSPARENT);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    /**
     * Empties the input (the listener hears onInputChanged and onInputCleared).
     */
    public void clearInput() {
        input.setText("");
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes past the code's length are cleared, so deleting a digit empties its box.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (inputListener == null) {
            return;
        }
        // String.valueOf turns any tag object into text.
        String tag = getTag() == null ? "" : String.valueOf(getTag());
        inputListener.onInputChanged(code, tag);
        // These two cases exclude each other, so a code of 1 to 5 digits produces only
        // onInputChanged.
        if (code.length() == 0) {
            inputListener.onInputCleared(code, tag);
        } else if (code.length() == CODE_LENGTH) {
            inputListener.onInputComplete(code, tag);
        }
    }
}
