/*
 * Gson model of an amount panel: a title, total and available amounts as doubles, a daily rate
 * kept as a string, button and repay texts and links, and two nested reminders.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RepayPanel implements Serializable {
    @SerializedName("title")
    public String title;
    /**
     * Doubles default to 0 when the key is missing, so a zero amount here cannot be told apart
     * from an absent one.
     */
    @SerializedName("totalAmount")
    public double totalAmount;
    @SerializedName("rateOneday")
    public String rateOneday;
    @SerializedName("availableAmount")
    public double availableAmount;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("buttonRedirectUrl")
    public String buttonRedirectUrl;
    @SerializedName("noAvailableAmountMessage")
    public String noAvailableAmountMessage;
    @SerializedName("buttonSubText")
    public String buttonSubText;
    @SerializedName("repayRemind")
    public RepayRemind repayRemind;
    @SerializedName("recentRepayRemind")
    public RecentRepayInfo recentRepayRemind;
    @SerializedName("repayButtonText")
    public String repayButtonText;
    @SerializedName("repayRedirectUrl")
    public String repayRedirectUrl;
}
