/*
 * Carries one int count from the JSON count key; Gson leaves it at 0 when the key is absent.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountData implements Serializable {
    @SerializedName("count")
    public int count;
}
