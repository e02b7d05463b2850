package com.norvovo.jfpublib.widge.loopbanner;

/**
 * 轮播页切换样式
 */
public enum LoopStyle {
    /**
     * Plain slide, no extra page effect.
     */
    Empty
}
