/*
 * Holds the three header link strings that Gson maps from ticket_url, bill_url and
 * user_center_url. Any key missing from the JSON leaves its field null.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillLinks implements Serializable {
    @SerializedName("ticket_url")
    public String ticketUrl;
    @SerializedName("bill_url")
    public String billUrl;
    @SerializedName("user_center_url")
    public String userCenterUrl;

}
