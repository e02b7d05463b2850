/*
 * Request body extending BaseRequest. Its projectTag, sent under the projectTag key, defaults to
 * config_file unless it is overwritten before sending.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;
import com.ly.fn.ins.android.tcjf.app.net.api.d.BaseRequest;

import java.io.Serializable;

public class ProjectConfigRequest extends BaseRequest implements Serializable {
	@SerializedName("projectTag")
	public String projectTag = "config_file";
}
