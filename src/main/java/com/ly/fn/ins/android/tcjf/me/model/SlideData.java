/*
 * Wraps the slide list, read from itemList as SlideItem entries.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SlideData  implements Serializable {
    @SerializedName("itemList")
    public List<SlideItem> itemList;
}
