/*
 * Request body adding one IMEI string, keyed "IMEI" by Gson, to what BaseRequest carries.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.b;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

public class ImeiRequest extends BaseRequest implements Serializable {
    @SerializedName("IMEI")
    public String IMEI;
}
