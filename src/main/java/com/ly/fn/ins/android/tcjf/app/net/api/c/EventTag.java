/*
 * Three string keys, eventId, eventCategory and eventParameter, attached to banners and kept as
 * raw text.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventTag implements Serializable {
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("eventCategory")
    public String eventCategory;
    @SerializedName("eventParameter")
    public String eventParameter;
}
