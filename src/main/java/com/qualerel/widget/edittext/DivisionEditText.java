/*
 * Reformats typed text into fixed-size groups joined by a delimiter, caps its length, and keeps
 * the cursor at the matching position. A TextWatcher feeds each change to setEText. setEText
 * strips the delimiters, rebuilds the grouped string and stores it in formattedText, so the
 * watcher can tell its own updates apart from user input. getResult returns the text with the
 * delimiters removed.
 */
package com.qualerel.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.qualerel.widget.R2;

/**
 * Only the two-argument constructor reads the XML attributes and installs the watcher and focus
 * handler; the three-argument one leaves the length and delimiter fields null.
 */
public class DivisionEditText extends EditText {

    /**
     * Counts characters without delimiters. The setters store new values but do not reformat text
     * that is already shown.
     */
    private Integer totalLength;//最大输入长度
    private Integer eachLength;//每个单元格长度
    private String delimiter;//分隔符
    private String placeHolder;
    private String formattedText = "";
    /**
     * Starts at -1; after setEText runs, it holds the cursor position in the newly formatted text.
     */
    private int cursorPosition = -1; // 本来光标的起始位置


    public DivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R2.styleable.DivisionEditText);
            totalLength = attributes.getInteger(R2.styleable.DivisionEditText_totalLength,0);
            eachLength = attributes.getInteger(R2.styleable.DivisionEditText_eachLength, 0);
            delimiter = attributes.getString(R2.styleable.DivisionEditText_delimiter);

            // A missing or empty delimiter attribute falls back to "-".
            if (delimiter == null || delimiter.length() == 0)
                delimiter = "-";

            placeHolder = attributes.getString(R2.styleable.DivisionEditText_placeHolder);
            if (placeHolder == null || placeHolder.length() == 0)
                placeHolder = " ";
            attributes.recycle();
            addTextChangedListener(new FormatWatcher());
            setOnFocusChangeListener(new FocusHandler());
        } catch (Exception ex) {
            ex.printStackTrace();
            // If reading the attributes fails, the initial text is left unformatted and no
            // listeners are installed.
            return;
        }
        try {
            // Formats any text given in XML and places the cursor at its end.
            setEText(getText().toString());
            setSelection(formattedText.length());
        } catch (Exception e) {
        }
    }


    public String getResult() {
        String result = getText().toString();
        // delimiter is matched as literal text, here and in setEText.
        result = result.replace(delimiter, "");
        return result;
    }

    public DivisionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setEText(String text) {
        String plainText = text.replace(delimiter, "");

        int len = plainText.length();
        // Input longer than totalLength is rejected by restoring the last formatted text, with the
        // cursor at its end.
        if (len > totalLength) {
            setText(formattedText);
            moveCursor(formattedText.length());
            return;
        }
        cursorPosition = getSelectionStart();
        // 光标位置按去掉分隔符后的字符数换算为重新格式化后的位置
        String beforeCursorStr = text.substring(0,cursorPosition);
        beforeCursorStr = beforeCursorStr.replace(delimiter, "");
        int beforeCursor = beforeCursorStr.length();
        // The cursor is placed by counting the raw characters before it, assuming one extra
        // character per delimiter. With eachLength 4, text "1234-567" and the cursor at 8, there
        // are 7 raw characters: prefix 1, modulus 3, so the cursor becomes 1*5 + 3 = 8.
        int prefix = beforeCursor / eachLength;
        int modulus = beforeCursor % eachLength;

        if (beforeCursor % eachLength == 0) {
            if(prefix>=1) {
                // When the raw count is an exact multiple of the group size, the cursor goes just
                // before the delimiter rather than after it. With 4 raw characters and eachLength
                // 4, it lands at 4, not 5.
                cursorPosition = (prefix - 1) * (eachLength+1) + eachLength;
            }else{
                cursorPosition = 0;
            }
        } else {
            cursorPosition = prefix * (eachLength+1) + modulus  ;
        }

        // Full groups come first, then any remainder. For example, "123456789" with eachLength 4
        // and "-" becomes "1234-5678-9".
        int iPersistCount = len / eachLength;
        int iRemain = len % eachLength;
        StringBuffer mEtText = new StringBuffer();
        int i = 0;
        while (i < iPersistCount) {
            if(i > 0)
                mEtText.append(delimiter);
            mEtText.append(plainText.substring(eachLength * i, eachLength * (i + 1)));
            i++;
        }
        if (iRemain != 0) {
            if (i > 0)
                mEtText.append(delimiter);
            mEtText.append(plainText.substring(eachLength * i));
        }

        // formattedText must be assigned before setText. The setText call fires the watcher again,
        // and the equality check in onTextChanged is what stops it from reformatting without end.
        formattedText = mEtText.toString();
        setText(mEtText);
        if(cursorPosition == -1 ){
            moveCursor(formattedText.length());
        }
        else{
            moveCursor(cursorPosition);
        }
    }


    private void moveCursor(int position) {
        setSelection(position);
    }


    /**
     *
     * 文本改变监听器，相当于内部类
     *
     */
    private class FormatWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips the change caused by setEText's own setText; any other change is reformatted.
            if (formattedText.equals(s.toString()))
                return;
            setEText(s.toString());
        }
    }

    private class FocusHandler implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each time the field gains focus, the cursor moves to the start.
            if (hasFocus)
                moveCursor(0);
        }
    }

    public Integer getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(Integer totalLength) {
        this.totalLength = totalLength;
    }

    public Integer getEachLength() {
        return eachLength;
    }

    public void setEachLength(Integer eachLength) {
        this.eachLength = eachLength;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }
}
