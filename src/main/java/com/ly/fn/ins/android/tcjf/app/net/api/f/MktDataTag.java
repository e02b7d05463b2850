/*
 * Fixed set of data tags for tracking events, each constant carrying the tag string that
 * reportLogin copies into its request.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.f;

/**
 * Description:BI埋点的数据标签 <br/>
 */

public enum MktDataTag {
    MKT_USER_REGISTER("MKT_10001"),
    MKT_USER_LOGIN("MKT_10002");


    private String dataTag;

    MktDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public String getDataTag() {
        return dataTag;
    }
}
