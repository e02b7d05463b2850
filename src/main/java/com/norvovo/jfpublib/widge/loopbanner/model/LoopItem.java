/*
 * Immutable pair of image data and title. The image data is never read here; it is only passed on
 * to the image loader.
 */
package com.norvovo.jfpublib.widge.loopbanner.model;

/**
 * 轮播条目：图片数据（交给 OnLoadImageViewListener 加载）和标题
 */
public class LoopItem {
    private final Object imageData;
    private final String title;

    public LoopItem(Object imageData, String title) {
        this.imageData = imageData;
        this.title = title;
    }

    public Object getImageData() {
        return imageData;
    }

    public String getTitle() {
        return title;
    }
}
