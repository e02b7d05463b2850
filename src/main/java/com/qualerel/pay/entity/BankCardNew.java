package com.qualerel.pay.entity;

import java.io.Serializable;

/**
 * 银行卡
 * 
 */
public class BankCardNew implements Serializable
{
	/**
	 * 绑卡号
	 */
	public String bindCradCode;

	/**
	 * 银行卡号
	 */
	public String cardNo;

	/**
	 * 银行名称
	 */
	public String bankName;

	/**
	 * 银行卡图标
	 */
	public String icon;

	/**
	 * 银行卡类型
	 */
	public String cardTypeInfo;

	/**
	 * 该卡是否属于微互金卡 1,属于
	 */
	public String isWeiHu;

	/**
	 * 单笔限额
	 */
	public String txnLimitAmt;

	/**
	 * 单日限额
	 */
	public String dailyLimitAmt;

	/**
	 * 单月限额
	 */
	public String monthLimitAmt;

	/**
	 * 银行卡背景颜色
	 */
	public String bgColorBegin;

	/**
	 * 银行卡背景颜色
	 */
	public String bgColorEnd;

	/**
	 * 提示文案
	 */
	public String weiHuText;

	/**
	 * 手机号
	 */
	public String mobile;

	/**
	 * 促销图标
	 */
	public String promotionIcon;

	/**
	 * Cvv2
	 */
	public String cvv2;
	/**
	 * ownflag:0-不可编辑,1-可编辑
	 */
	public String ownFlag;
	/**
	 *银行代码
	 */
	public String bankCode;
	/**
	 *银行标志
	 */
	public String bankMark;

	/**
	 * 银行卡名称
	 */
	public String cardName;

}
