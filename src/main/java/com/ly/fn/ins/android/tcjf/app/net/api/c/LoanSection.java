/*
 * Gson-mapped loan section holding a title, a list of loan products and a list of loan icons, with
 * two ways to turn them into detail records: one entry per part, or the whole section as one
 * entry.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.data.DataItemResult;
import com.norvovo.jfapplib.misc.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanSection implements Serializable {
    @SerializedName("itemTitle")
    public SectionTitle itemTitle;

    @SerializedName("loanProductList")
    public ArrayList<ImageLinkItem> loanProductList;

    @SerializedName("loanIconList")
    public ArrayList<LoanIcon> loanIconList;

    /**
     * Builds one flat result in a fixed order: the title first, then every product, then every
     * icon, each converted by its own toDataItemDetail. Null parts are skipped, so a section with
     * no title, no products and two icons yields a result of two items.
     */
    public DataItemResult toDataItemResult() {
        DataItemResult result = new DataItemResult();
        if (itemTitle != null) {
            result.addItem(itemTitle.toDataItemDetail());
        }
        if (loanProductList != null) {
            for (ImageLinkItem loanProductItem : loanProductList) {
                result.addItem(loanProductItem.toDataItemDetail());
            }
        }
        if (loanIconList != null) {
            for (LoanIcon loanIcon : loanIconList) {
                result.addItem(loanIcon.toDataItemDetail());
            }
        }
        return result;
    }

    /**
     * Wraps the whole section, lists included, as one JSON string under the key "LoanSection",
     * unlike toDataItemResult, which splits it into separate items.
     */
    public DataItemDetail toDataItemDetail() {
        DataItemDetail detail = new DataItemDetail();
        detail.setStringValue(this.getClass().getSimpleName(), JsonUtils.toJson(this));
        return detail;
    }
}
