/*
 * Loan status payload: the isOverDue flag, false if absent, and remainAmt and sevenDayRemainAmt,
 * which are kept as strings rather than numbers.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoanStatusData implements Serializable {
    @SerializedName("isOverDue")
    public boolean isOverDue;
    @SerializedName("remainAmt")
    public String remainAmt;
    @SerializedName("sevenDayRemainAmt")
    public String sevenDayRemainAmt;
}
