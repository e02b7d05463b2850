/*
 * Response envelope extending EmptyResponse. It carries code, message and retTime strings plus the
 * MeConfig payload under data.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.e.EmptyResponse;

import java.io.Serializable;

public class MeConfigResponse extends EmptyResponse implements Serializable {
	@SerializedName("code")
	public String code;
	@SerializedName("message")
	public String message;
	@SerializedName("retTime")
	public String retTime;
	@SerializedName("data")
	public MeConfig data;
}
