/*
 * Keeps the icon active at all times, and a tap only runs the icon listener and afterIconClick.
 */
package com.qualerel.widget.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 类似于AutoClearText，但是无论文本是否为空都显示指定图片
 *
 */
public class AutoSimpleEditText extends AutoNotifyEditText {

    public AutoSimpleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public AutoSimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected boolean shouldShowIcon() {
        return true;
    }

    @Override
    protected void clearText() {
    }
}
