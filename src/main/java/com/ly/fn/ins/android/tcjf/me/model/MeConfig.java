/*
 * Holds configuration URLs and two int switches that Gson reads from the JSON. The helper methods
 * turn the switches into booleans by exact comparison. A missing key leaves an int at 0, so
 * hw_channel_switch then reads as off and loan_amount_switch also reads as off.
 */
package com.ly.fn.ins.android.tcjf.me.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeConfig implements Serializable {
	@SerializedName("contract_url")
	public String contract_url;
	@SerializedName("register_policy")
	public String register_policy;
	@SerializedName("hidden_policy")
	public String hidden_policy;
	@SerializedName("function_introduction")
	public String function_introduction;
	@SerializedName("feedback")
	public String feedback;
	@SerializedName("to_score_android")
	public String to_score_android;
	@SerializedName("to_tucao")
	public String to_tucao;
	@SerializedName("air_ticket_url")
	public String air_ticket_url;
	@SerializedName("travel_url")
	public String travel_url;
	@SerializedName("mall_url")
	public String mall_url;
	@SerializedName("hw_channel_switch")
	public int hw_channel_switch;
	@SerializedName("loan_amount_switch")
	public int loan_amount_switch;//结清状态获取开关,0表示关
	
	/**
	 * hw渠道开关是否打开(值为1)
	 */
	public boolean isHwChannelSwitchOn(){
		// Only exactly 1 counts as on; a value of 2 or -1 reads as off.
		return 1 == hw_channel_switch;
	}
	/**
	 * 结清状态获取开关是否关闭(值为0)
	 */
	public boolean isLoanAmountSwitchOff(){
		// Any nonzero value, 2 or -1 included, counts as on; only 0 is off.
		return loan_amount_switch == 0;
	}
}
