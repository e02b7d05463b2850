/*
 * Gathers a payment list response: nested balance objects, String flags and texts, and
 * payTypeList. Only payTypeList gets an initial value, an empty ArrayList, so it is not null after
 * construction; every other field starts null until assigned.
 */
package com.qualerel.pay.entity.resBody;

import com.qualerel.pay.entity.BlankNoteBalance;
import com.qualerel.pay.entity.HotelDanbaoBalance;
import com.qualerel.pay.entity.JinfuCardBalance;
import com.qualerel.pay.entity.PaymentInfo;
import com.qualerel.pay.entity.TTBInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类说明 获取支付列表 Response Body
 */
public class GetPayListResponse implements Serializable {

	/**
	 * 通通卡相关信息
	 */
	public TravelCardResponse travelCardBalance;

	/**
	 * 通通宝余额相关信息
	 */
	public TTBInfo tongTongBalance;

	/**
	 * 是否使用cvv2之前的新接口
	 */
	public String useCvv2;

	/**
	 * Flags kept as Strings like the others here; this class neither sets nor checks any value for
	 * them.
	 */
	public String isShowWuMiValidDate;

	public String isWuMi;

	/**
	 * "isShowNotice": "1",是否显示下面提示信息
	 */
	public String isShowNotice;

	/**
	 * 提示信息文案 若无文案但显示提示框 则批量使用默认话术
	 */
	public String isShowNoticeText;

	/**
	 * 默认支付方式
	 */
	public String defaultCheckedPayType;

	/**
	 * 金服卡(余额)
	 */
	public JinfuCardBalance jfCardBalance;

	/**
	 * 是否显示以惠付款
	 */
	public String isShowll;

	/**
	 * "androidFingerPrintFlag"：1 安卓5.0以上
	 */
	public String androidFingerPrintFlag;

	/**
	 * 支付方式列表
	 */
	public ArrayList<PaymentInfo> payTypeList = new ArrayList<PaymentInfo>();

	/**
	 * 白条免密额度
	 */
	public BlankNoteBalance baitiaoBalance;
	/**
	 * 是否判断通通卡ab实验
	 */
	public String tcCardAbFlag;

	/**
	 * 酒店担保字段
	 */
	public HotelDanbaoBalance jiuDianDanBaoBalance;

	/**
	 * Text and flag with no default; both stay null until assigned.
	 */
	public String cardLimitText;
	public String tcCardMaxAbFlag;

}
