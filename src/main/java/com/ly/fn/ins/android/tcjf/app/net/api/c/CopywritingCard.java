/*
 * Gson model of a text card: an image and its link, a title, copy text and its URL, a second copy
 * field keyed "resertCopywriting", button text and link, and a subtitle image URL; missing keys
 * leave fields null.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CopywritingCard implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("imgRedirectUrl")
    public String imgRedirectUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("copywriting")
    public String copywriting;
    @SerializedName("copywritingUrl")
    public String copywritingUrl;
    @SerializedName("resertCopywriting")
    public String resertCopywriting;
    @SerializedName("buttonText")
    public String buttonText;
    @SerializedName("buttonRedirectUrl")
    public String buttonRedirectUrl;
    @SerializedName("subTitleImage")
    public String subTitleImage;
}
