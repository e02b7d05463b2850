/*
 * Gson-mapped unread message count plus the redirect URL to follow; a missing count key leaves it
 * at 0.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnreadMessageData implements Serializable {
    @SerializedName("unreadMessages")
    public int unreadMessages;

    @SerializedName("redirectUrl")
    public String redirectUrl;
}
