/*
 * Carries one bindable card entry as public String fields; state uses 0 for unbound and 1 for
 * bound.
 */
package com.qualerel.pay.entity.resBody;

/**
 * @类说明 返回可绑卡列表 ResBody
 */
public class BankCardCanBindResBody {

	public String bankName;
	public String icon;
	public String bindUrl;
	/**
	 * 0-未绑定 1-已绑定
	 */
	public String state;
	public String stateDesc;
	public String cardType;
	public String noticeText;
	public String mobile;
	public String cardNo;
	public String bankCode;
	public String bindCradCode;
}
