/*
 * Receives the new index as options1; this picker passes 0 for the rest.
 */
package com.norvovo.jfpublib.widge.wheel.listener;

/**
 * 滚动中选中项变化
 */
public interface OnOptionChangeListener {
    void onOptionChanged(int options1, int options2, int options3);
}
