/*
 * Gson model of a titled section with a display size, an image, a link and a list of EventBanner
 * entries; isSmallDisplay interprets displaySize.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GuideSection implements Serializable {
    @SerializedName("itemTitle")
    public String itemTitle;
    @SerializedName("itemSubTitle")
    public String itemSubTitle;
    @SerializedName("displaySize")
    public String displaySize;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("itemList")
    public ArrayList<EventBanner> itemList;
    /**
     * True only when displaySize equals "small" exactly. Null, empty or differently cased values
     * such as "Small" give false, and the null check keeps equals from being called on null.
     */
    public boolean isSmallDisplay() {
        if (displaySize == null) {
            return false;
        }
        if (displaySize.length() == 0) {
            return false;
        }

        if (!displaySize.equals("small")) {
            return false;
        }
        return true;
    }
}
