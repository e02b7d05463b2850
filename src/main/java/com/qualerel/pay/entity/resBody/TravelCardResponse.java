package com.qualerel.pay.entity.resBody;

/**
 * 通卡账户余额(payment list返回)
 * 
 *
 */
public class TravelCardResponse {

	/**
	 * Status as a raw string; values are not interpreted here.
	 */
	public String state;
	/**
	 * 总额
	 */
	public String zongEr;
	/**
	 * 差额
	 */
	public String chaEr;
	/**
	 * 文字提示 带url
	 */
	public String noticeText;
	/**
	 * 充值跳转url
	 */
	public String czUrl;
	/**
	 * 找回密码网页
	 */
	public String findPwdUrl;
}
