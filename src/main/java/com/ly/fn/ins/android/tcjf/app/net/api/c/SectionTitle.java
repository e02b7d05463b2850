/*
 * Gson-mapped section heading with a title, subtitle, programmes title and redirect URL, which can
 * package itself as a single detail record.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

import java.io.Serializable;

public class SectionTitle implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;

    @SerializedName("programmesTitle")
    public String programmesTitle;

    @SerializedName("redirectUrl")
    public String redirectUrl;

    /**
     * Stores the whole heading as JSON under the key "SectionTitle"; LoanSection.toDataItemResult
     * adds this entry first, ahead of its products and icons.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue(this.getClass().getSimpleName(), JsonUtils.toJson(this));
        return detail;
    }
}
