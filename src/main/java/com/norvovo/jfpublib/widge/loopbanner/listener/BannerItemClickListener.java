/*
 * Receives taps on a banner page, with that page's index and the banner's full item list.
 */
package com.norvovo.jfpublib.widge.loopbanner.listener;

import com.norvovo.jfpublib.widge.loopbanner.model.LoopItem;

import java.util.ArrayList;

/**
 * 轮播条目点击：position 为条目序号，loopItems 为全部条目
 */
public interface BannerItemClickListener {
    void onItemClick(int position, ArrayList<LoopItem> loopItems);
}
