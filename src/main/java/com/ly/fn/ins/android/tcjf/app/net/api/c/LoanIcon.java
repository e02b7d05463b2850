/*
 * Gson-mapped icon with an image URL and a redirect URL that can package itself as a single
 * DataItemDetail.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

import java.io.Serializable;

public class LoanIcon implements Serializable {
    @SerializedName("imgUrl")
    public String imgUrl;

    @SerializedName("redirectUrl")
    public String redirectUrl;

    /**
     * Stores the whole object as one JSON string under the key "LoanIcon", its simple class name,
     * so readers must use that same key to find it.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue(this.getClass().getSimpleName(), JsonUtils.toJson(this));
        return detail;
    }
}
