/*
 * One named link entry from the JSON. isTitle has no explicit JSON name and stays false unless
 * something sets it.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemEntry implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("link")
    public String link;

    public boolean isTitle = false;
}
