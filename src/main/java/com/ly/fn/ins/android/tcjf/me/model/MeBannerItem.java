/*
 * Serializable banner fields: title, subTitle, resourceId, jumpUrl and overdueFlag, with no JSON
 * name annotations.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import java.io.Serializable;

public class MeBannerItem implements Serializable{
	public String title;
	public String subTitle;
	public String resourceId;
	public String jumpUrl;
	public boolean overdueFlag;
}
