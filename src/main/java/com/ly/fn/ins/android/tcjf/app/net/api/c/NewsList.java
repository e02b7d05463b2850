/*
 * Wraps the "itemList" JSON array as an ArrayList of NewsItem.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsList implements Serializable {
    @SerializedName("itemList")
    public ArrayList<NewsItem> itemList;
}
