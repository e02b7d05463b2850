package com.qualerel.pay.entity.resBody;

import java.util.ArrayList;

public class TTBCouponResBody {
	public String icon;// 卡券icon
	public ArrayList<TTBCouponInfo> ticketsList;// 卡券列表
	/**
	 * Inner class, not static, so each instance is tied to an enclosing TTBCouponResBody object.
	 */
	public class TTBCouponInfo{
		public String ticketName;// 标题（卡券名称）
		public String subTitle;// 副标题
		public String useScope;// 卡券使用范围文案
		public String ticketNo;// 卡券编号 勾选状态存储和比较用这个字段
		public String useEndTime;// 有效期
		public String amount;// 金额
		public String amt;// 金额
		public String ruleDesc;// 规则描述
		public String usable;// 1 可用  - 2 不可用
	}
}
