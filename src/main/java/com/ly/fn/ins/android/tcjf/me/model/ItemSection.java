/*
 * A titled list section: itemTitle plus the ItemEntry list read from itemList, which is null when
 * the key is missing.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemSection implements Serializable {
    @SerializedName("itemTitle")
    public String itemTitle;
    @SerializedName("itemList")
    public List<ItemEntry> itemList;
}
