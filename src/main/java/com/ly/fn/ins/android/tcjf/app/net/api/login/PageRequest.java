package com.ly.fn.ins.android.tcjf.app.net.api.login;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

/**
 * 分页请求
 */
public class PageRequest extends BaseRequest implements Serializable {
    /**页码*/
    @SerializedName("FPage")
    public String FPage;
}
