/*
 * Gson model of a repayment reminder with an int overdueFlag. Unlike RepayRemind, its total amount
 * arrives as a string and is kept as text.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentRepayInfo implements Serializable {
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("overdueFlag")
    public int overdueFlag;
    @SerializedName("repayTitle")
    public String repayTitle;
    @SerializedName("repayTotalAmount")
    public String repayTotalAmount;
    @SerializedName("repayInfo")
    public String repayInfo;
}
