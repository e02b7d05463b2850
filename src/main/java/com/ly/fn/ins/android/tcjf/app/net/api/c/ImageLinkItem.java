/*
 * Image URL plus redirect URL, with a converter into a DataItemDetail.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

import java.io.Serializable;

public class ImageLinkItem implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("redirectUrl")
    public String redirectUrl;

    /**
     * Stores the object's JSON under its runtime simple class name, so a subclass would use its
     * own name as the key.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail linkDetail = new DataItemDetail();
        linkDetail.setStringValue(getClass().getSimpleName(), JsonUtils.toJson(this));
        return linkDetail;
    }
}
