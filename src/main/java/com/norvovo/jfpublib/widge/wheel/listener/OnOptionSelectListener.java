/*
 * Called on submit with the chosen index and the view that was clicked.
 */
package com.norvovo.jfpublib.widge.wheel.listener;

import android.view.View;

/**
 * 确定按钮：给出各列选中的序号（本选择器只有一列，options2、options3 为 0）
 */
public interface OnOptionSelectListener {
    void onOptionSelected(int options1, int options2, int options3, View v);
}
