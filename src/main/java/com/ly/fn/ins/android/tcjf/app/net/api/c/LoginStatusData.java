/*
 * Gson-mapped holder with one card per login state: not logged in, open failed, logged in but
 * unopened, and opened, each of a different card type.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginStatusData implements Serializable {
    @SerializedName("unlogin")
    public AmountBanner unlogin;

    @SerializedName("loginOpenFailed")
    public CopywritingCard loginOpenFailed;

    @SerializedName("loginUnopen")
    public AmountCard loginUnopen;

    @SerializedName("loginOpened")
    public RepayPanel loginOpened;
}
