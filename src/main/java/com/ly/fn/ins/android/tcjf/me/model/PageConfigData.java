/*
 * Groups the page configuration payload under its JSON keys: the background image, the header
 * BillLinks, the slide list, and the top and bottom item sections.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.c.BgImage;

import java.io.Serializable;

public class PageConfigData implements Serializable {

    @SerializedName("bg_img")
    public BgImage bg_img;
    @SerializedName("header")
    public BillLinks header;
    @SerializedName("slide")
    public SlideData slide;
    @SerializedName("list_top")
    public ItemSection list_top;
    @SerializedName("list_bottom")
    public ItemSection list_bottom;

}
