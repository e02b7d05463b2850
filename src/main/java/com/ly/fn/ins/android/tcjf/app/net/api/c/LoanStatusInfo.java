/*
 * Gson-mapped loan status payload combining the apply status, a daily rate, button texts and
 * redirect targets, two kinds of repayment reminder, available and total amounts, and the message
 * used when nothing is available.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoanStatusInfo implements Serializable {
    @SerializedName("applyStatus")
    public String applyStatus;

    /**
     * The rate arrives and stays as a string, so any arithmetic on it needs parsing first.
     */
    @SerializedName("rateOneday")
    public String rateOneday;

    @SerializedName("buttonText")
    public String buttonText;

    @SerializedName("buttonSubText")
    public String buttonSubText;

    @SerializedName("buttonRedirectUrl")
    public String buttonRedirectUrl;

    @SerializedName("scButtonRedirectUrl")
    public String scButtonRedirectUrl;

    @SerializedName("repayRemind")
    public RepayRemind repayRemind;

    /**
     * Amounts are doubles, and a missing key leaves 0.0, which reads the same as a real zero
     * amount.
     */
    @SerializedName("availableAmount")
    public double availableAmount;

    @SerializedName("totalAmount")
    public double totalAmount;

    @SerializedName("scImgUrl")
    public String scImgUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("repayRedirectUrl")
    public String repayRedirectUrl;

    @SerializedName("repayButtonText")
    public String repayButtonText;

    @SerializedName("noAvailableAmountMessage")
    public String noAvailableAmountMessage;

    @SerializedName("recentRepayRemind")
    public RecentRepayInfo recentRepayRemind;
}
