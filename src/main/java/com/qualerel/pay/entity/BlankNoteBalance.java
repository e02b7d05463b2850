/*
 * Holds a balance record as plain public String fields, including 0/1 flags for duplicate name and
 * risk.
 */
package com.qualerel.pay.entity;

/**
 * 白条余额
 *
 */
public class BlankNoteBalance {
	public String state;
	
	/**
	 * 重名标签(0表示没有重名,1表示重名)
	 */
	public String samename;
	
	/**
	 * 风控标签(0表示没有风险,1表示有风险)
	 */
	public String riskflag;
	
	public String titleIntroduce;
	public String subIntroduce;
	
	/**
	 * 跳转链接
	 */
	public String link;
	
	public String introduce;
}
