/*
 * Wraps the "itemList" JSON array as an ArrayList of BannerItem; the list is null when the key is
 * absent.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerList implements Serializable {
    @SerializedName("itemList")
    public ArrayList<BannerItem> itemList;
}
