/*
 * Supplies the adapter the picker reads when no option list is set.
 */
package com.norvovo.jfpublib.widge.wheel.listener;

import com.norvovo.jfpublib.widge.wheelview.adapter.WheelAdapter;

/**
 * 提供滚轮数据
 */
public interface WheelDataProvider {
    WheelAdapter getAdapter();
}
