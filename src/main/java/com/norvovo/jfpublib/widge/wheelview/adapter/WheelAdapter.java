/*
 * Indexed items; the picker reads indexes 0 to getItemsCount() minus 1.
 */
package com.norvovo.jfpublib.widge.wheelview.adapter;

/**
 * 滚轮数据
 */
public interface WheelAdapter {
    Object getItem(int index);

    int getItemsCount();
}
