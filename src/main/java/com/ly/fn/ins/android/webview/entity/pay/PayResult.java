/*
 * Payment outcome: an int status code from the constants here, plus a pay type, and optionally a
 * return code and message.
 */
package com.ly.fn.ins.android.webview.entity.pay;

public class PayResult {

	public static final int SUCCESS = 0;
	public static final int PROCESSING = 1;
	public static final int CANCEL = 2;
	/**
	 * The unknown status uses 99, apart from the 0 to 4 range.
	 */
	public static final int UN_KNOW = 99;
	public static final int ERROR = 3; // 支付发生异常
	public static final int WIND_CONTROL = 4;// 支付返回风控信息，后台风控的结果
	
	public int paymentResult;
	public String payType;
	
	public String retCode;
	public String retMsg;
	
	/**
	 * 构造一个支付消息 实体类
	 *
	 * @param paymentResult 支付状态码
	 * @param payType 支付类型
	 */
	public PayResult(int paymentResult, String payType) {
		// This constructor leaves retCode and retMsg null.
		this.paymentResult = paymentResult;
		this.payType = payType;
	}
	
	public PayResult(int paymentResult, String payType,String retCode,String retMsg) {
		this.paymentResult = paymentResult;
		this.payType = payType;
		this.retCode = retCode;
		this.retMsg = retMsg;
	}
}
