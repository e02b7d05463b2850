/*
 * Gson target for a push message's data JSON, holding the increased amount as text.
 */
package com.ly.fn.ins.android.xgpush.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IncreaseAmountInfo implements Serializable {


    @SerializedName("increaseAmount")
    public String increaseAmount;

}
