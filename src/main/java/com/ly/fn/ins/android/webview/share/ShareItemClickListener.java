/*
 * Callback that the share sheet calls with the tapped item.
 */
package com.ly.fn.ins.android.webview.share;

public interface ShareItemClickListener {

    void onItemClick(ShareItem item);

}
