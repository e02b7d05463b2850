package com.qualerel.pay.entity.reqBody;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类说明 获取支付列表
 */
public class GetPayListReq implements Serializable {

	/**
	 * 订单id
	 */
	public String orderId;

	/**
	 * 订单类型
	 */
	public String extendOrderType;

	/**
	 * 订单金额/单位为：元
	 */
	public String totalAmount;
	/**
	 * 服务项目(平台标识)
	 */
	public String projectTag;

	/**
	 * 商品ID (不同的产品商品ID不同)
	 */
	public String goodsId;

	/**
	 * 订单会员id
	 */
	public String orderMemberId;

	/**
	 * 查询银行卡余额的标记
	 */
	public String payInfo;

	/**
	 * 出发日期
	 */
	public String travelBeginDate;

	/**
	 * 结束日期
	 */
	public String travelEndDate;

	/**
	 * 中文名时传值1
	 */
	public String selectNum;

	/**
	 * 门票、火车票、汽车票、邮轮 需要传起点站和终点站字段
	 */
	public String origin;

	/**
	 * Pairs with origin: per the note above, ticket, train, bus and cruise orders fill both
	 * stations. Like every field here it is a plain public String, so null just means not set.
	 */
	public String destination;

	/**
	 * 
	 * 景点单、汽车票单 需要传名称字段
	 */
	public ArrayList<String> names;

	/**
	 * 国内小订单的订单号
	 */
	public String orderSerialId;

	/**
	 * 批量商品的下单批次号
	 */
	public String batchOrderId;

	/**
	 * 上一次支付的支付类型
	 */
	public String lastPayType;

	/**
	 * 是否支持通通卡
	 */
	public String isSupportTcCard;

	/**
	 * 是否支持捐赠卡
	 */
	public String isSupportDonatedCard;

	/**
	 * 会员id
	 */
	public String memberId;

	/**
	 * 手机号
	 */
	public String mobile;

	/**
	 * 是否判断通通卡ab实验
	 */
	public String tcCardAbFlag;
	/**
	 * 低于此价格不能使用组合支付
	 */
	public String tcZhLowstAmount;
	/**
	 * 用于标识是不是卡券订单
	 */
	public String cardLimit;
}
