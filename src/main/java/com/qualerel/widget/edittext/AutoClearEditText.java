/*
 * Shows the icon only while the field has focus and holds more characters than thresholdLength,
 * and clears all text when the icon is tapped. Text changes and focus changes both re-check that
 * rule.
 */
package com.qualerel.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 自动清除的文本框
 *
 */

public class AutoClearEditText extends AutoNotifyEditText {

    /**
     * Starts at 0, so by default the icon appears as soon as a focused field holds at least one
     * character.
     */
    private int thresholdLength;

    public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThresholdLength(int length){
        this.thresholdLength = length;
    }

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This override does not call super, so all text-change handling here is limited to
        // showing or hiding the icon.
        if (text.length() > thresholdLength && isFocused()) {
            showIcon();
        } else {
            hideIcon();
        }
    }

    @Override
    protected boolean shouldShowIcon() {
        if(getText().length()>thresholdLength && isFocused()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void clearText() {
        // Passing null leaves the field empty, and the resulting text change hides the icon.
        setText(null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The icon is updated before super runs, because super may immediately perform the icon
        // click when focus came from a tap on the icon.
        if(focused && getText().length()>thresholdLength){
            showIcon();
        }else{
            hideIcon();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }





}
