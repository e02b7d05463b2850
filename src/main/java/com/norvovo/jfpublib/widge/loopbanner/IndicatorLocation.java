/*
 * Positions for the banner's dot indicator; Center is the only value.
 */
package com.norvovo.jfpublib.widge.loopbanner;

/**
 * 指示器位置（轮播图底部）
 */
public enum IndicatorLocation {
    Center
}
