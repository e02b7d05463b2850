/*
 * Repayment summary with an int order count, a double total amount, an int overdue flag and a
 * redirect URL; numeric fields default to 0 when their key is missing.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepayRemind implements Serializable {
    @SerializedName("repayOrderCount")
    public int repayOrderCount;
    @SerializedName("repayTotalAmount")
    public double repayTotalAmount;
    @SerializedName("overdueFlag")
    public int overdueFlag;
    @SerializedName("repayRedirectUrl")
    public String repayRedirectUrl;
}
