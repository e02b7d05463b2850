/*
 * Gson-mapped group of icons: a title string plus the IconItem entries decoded from itemList,
 * which stays null when that key is absent.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IconSection implements Serializable {
    @SerializedName("itemTitle")
    public String itemTitle;

    @SerializedName("itemList")
    public ArrayList<IconItem> itemList;
}
