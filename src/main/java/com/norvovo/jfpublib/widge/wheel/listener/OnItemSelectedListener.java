/*
 * Receives the wheel's new index each time its value changes.
 */
package com.norvovo.jfpublib.widge.wheel.listener;

/**
 * 滚轮停在某一项
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
