/*
 * Lets the caller load each banner and background image.
 */
package com.norvovo.jfpublib.widge.loopbanner;

import android.widget.ImageView;

/**
 * 由使用者加载图片：obj 为条目的图片数据（如 URL）
 */
public interface OnLoadImageViewListener {
    void onLoadImageView(ImageView imageView, Object obj);
}
