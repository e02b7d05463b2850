/*
 * One notice entry with a title, content text and a redirect URL, all strings bound by Gson.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsItem implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("redirectUrl")
    public String redirectUrl;
}
