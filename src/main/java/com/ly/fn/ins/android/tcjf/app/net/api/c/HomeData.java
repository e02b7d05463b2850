/*
 * Top-level Gson model whose snake_case keys, such as "bg_img" and "hot_sales", each map to one
 * section object, except "video", which is a bare string. A section whose key is absent from the
 * JSON stays null, so readers have to check each one.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.c;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeData implements Serializable {
    @SerializedName("bg_img")
    public BgImage bg_img;
    @SerializedName("banner")
    public BannerList banner;
    @SerializedName("hot_sales")
    public IconSection hot_sales;
    @SerializedName("hw_data")
    public LoanStatusInfo hw_data;
    @SerializedName("loan_marketing")
    public LoanSection loan_marketing;
    @SerializedName("about_us")
    public GuideSection about_us;
    @SerializedName("notice")
    public NewsList notice;
    @SerializedName("video")
    public String video;
    @SerializedName("brand_info")
    public BrandInfo brand_info;
    @SerializedName("user_guides")
    public EventBannerList user_guides;
}
