/*
 * Login report body holding a data tag, account type, verification type and whether the login
 * succeeded, sent together with the media and source fields inherited from BaseRequest.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.f;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

public class LoginLogRequest extends BaseRequest implements Serializable{

    @SerializedName("dataTag")
    public String dataTag;
    @SerializedName("accountType")
    public String accountType;
    @SerializedName("verificationType")
    public String verificationType;
    @SerializedName("opResult")
    public boolean opResult;

}
