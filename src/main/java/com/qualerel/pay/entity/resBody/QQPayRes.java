package com.qualerel.pay.entity.resBody;

/**
 * QQ钱包返回值
 */
public class QQPayRes {
	/**
	 * 结果
	 */
	public String result;

	/**
	 * 支付状态
	 */
	public String payStatus;

	/**
	 * 支付流水号
	 */
	public String serialId;

	/**
	 * 支付金额
	 */
	public String actualAmount;

	/**
	 * 支付地址
	 */
	public String payUrl;
	/**
	 * QQ钱包App Id
	 */
	public String appId;

	/**
	 * QQ钱包商家Id
	 */
	public String merchantId;

	/**
	 * QQ钱包
	 */
	public String nonce;

	/**
	 * QQ钱包
	 */
	public String timeStamp;
	/**
	 * QQ钱包
	 */
	public String sigType;
	/**
	 * QQ钱包
	 */
	public String sig;
}
