/*
 * A wheel entry that gives its own display text.
 */
package com.norvovo.jfpublib.widge.wheelview.model;

/**
 * 滚轮中的一项：显示文字
 */
public interface WheelItem {
    String getItemText();
}
