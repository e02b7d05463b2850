/*
 * Caller-facing banner entry; it adds only a constructor to LoopItem.
 */
package com.norvovo.jfpublib.widge.loopbanner.entity;

import com.norvovo.jfpublib.widge.loopbanner.model.LoopItem;

/**
 * 调用方给出的轮播条目（即 LoopItem）
 */
public class BannerItem extends LoopItem {
    public BannerItem(Object imageData, String title) {
        super(imageData, title);
    }
}
