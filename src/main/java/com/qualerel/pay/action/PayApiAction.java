/*
 * Maps each pay-related remote operation to a service name, a handler path and an integer cache
 * type, and exposes them through the RequestConfig getters. Many constants share one handler path
 * and differ only in service name, so an operation is told apart by the pair, not by the path
 * alone. Each constant passes its three values to the constructor once, and the getters return
 * them unchanged, letter case included. Every constant uses cache type 16 except
 * JIN_FU_GET_OTHER_INFO, which uses 32.
 */
package com.qualerel.pay.action;

import com.qualerel.netframe.request.service.RequestConfig;

/**
 * As an enum, the set of operations is fixed at compile time; a new operation needs a new constant
 * here with all three arguments.
 */
public enum PayApiAction implements RequestConfig {


    /**
     * The first three constants share the AliPaymentHandler path; only their service names, whose
     * letter case also differs, tell them apart.
     */
    ALISECUREPAY("AliSecurePay", "pay/AliPay/AliPaymentHandler.ashx",16),
    /** 银联支付宝 */
    ALI_UNION_PAY("aliunionpay","pay/AliPay/AliPaymentHandler.ashx",16),
    /** 支付宝  手机网页等接口  */
    ALIWAPPAY("AliWapPay", "pay/AliPay/AliPaymentHandler.ashx",16),
    /**
     * 信用卡快捷支付
     */
    CREDITCARDPAY("CreditCardPay", "pay/CreditCardPay/CreditCardPaymentHandler.ashx",16),

    /** 微信支付 */
    WEIXINPAY("WeixinPay", "pay/WeiXinPay/WeixinPaymentHandler.ashx",16),
    /** 微信银联支付 */
    WEIXIN_UNION_PAY("weixinunionpay", "pay/WeiXinPay/WeixinPaymentHandler.ashx",16),
    /**
     * 代金卡支付
     */
    AGENT_PAY("agentpay", "pay/AgentPay/AgentPaymentHandler.ashx",16),

    /**
     * 通通宝支付
     */
    TONG_TONG_PAY("tongtongpay", "pay/TongTongPay/TongTongPaymentHandler.ashx",16),
    /**
     * 通通宝确认支付
     */
    CONFIRM_TONG_TONG_PAY("confirmtongtongpay", "pay/TongTongPay/TongTongPaymentHandler.ashx",16),

    /**发送通通宝验证码**/
    SEND_TC_BAO_VALID__CODE("sendtcbaovalidcode", "pay/TongTongPay/TongTongPaymentHandler.ashx",16),

    /**
     * Uses the JinRongHandler path, which it shares with JIN_FU_IOUS_VERIFY, CAN_LI_FAN,
     * TRAVEL_CARD_COMBINATION_PAY and ACTIVE_BAI_TIAO_YIN_DAO.
     */
    TTB_COUPON("getttbquan", "pay/JinRong/JinRongHandler.ashx",16),
    /**
     * 通卡支付
     */
    TC_CARD_PAY("tccardpay", "pay/TcCardPay/TcCardPaymentHandler.ashx",16),

    /**
     * 通卡组合支付
     */
    TC_CARD_COMBINATION_PAY("tccardcombinationpay", "pay/tccardpay/tccardpaymenthandler.ashx",16),

    /** 白条 直接代扣 */
    BAI_TIAO_PAY("baitiaopay","pay/TongTongPay/TongTongPaymentHandler.ashx",16),

    /**
     * This constant and the two after it reuse the TongTongPaymentHandler path of the payment
     * constants above, so only the service name distinguishes them.
     */
    GET_STATUS("getstatus","pay/TongTongPay/TongTongPaymentHandler.ashx",16),
    
    SET_PASSWORD("setpassword","pay/TongTongPay/TongTongPaymentHandler.ashx",16),
    
    VERIFY_PASSWORD("verifypassword","pay/TongTongPay/TongTongPaymentHandler.ashx",16),
    
    

    /** 通卡余额 判断是否为首次激活 */
    CHECK_FIRST_ACTIVATION("checkfirstactivation","travelcard/TravelCardHandler.ashx",16),
    /**
     * 通卡余额 激活结算卡
     **/
    CARD_ACTIVATION("cardactivation","travelcard/TravelCardHandler.ashx",16),
    /**
     * 通卡余额(购买页面)
     **/
    PURCHASE("purchase","travelcard/TravelCardHandler.ashx",16),
    /**
     * 通卡金额(获取卡列表，购卡页面)
     */
    PURCHASE_GET_ORDER_CARDS("purchasegetordercards","travelcard/TravelCardHandler.ashx",16),
    /**
     * 通卡金额(获取地区)
     */
    PURCHASE_AREA_LIST("purchasearealist","travelcard/TravelCardHandler.ashx",16),


    /**
     * 提示
     **/
    GETPAYNOTICE("GetPayNotice","pay/General/GeneralHandler.ashx",16),
    /**
     * 解除签约关系
     **/
    UNBIND_LIAN_BANK_CARD("unbindlianbankcard","pay/General/GeneralHandler.ashx",16),


    /**
     * qq钱包支付
     **/
    QQPAY("QQPay","pay/QQPay/QQPaymentHandler.ashx",16),

    /**建行签约建行支付**/
    JIANHANGPAY("JIANHANGPAY","pay/JianHangPay/JianHangPaymentHandler.ashx",16),


    /**获取国家列表 **/
    GET_COUNTRY("getcountry","FinancialCenter/JinfuBankCard.ashx",16),
    /**获取卡支付的费率 **/
    E_LONG_RATE("elongrate","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),

    /**获取国内担保 **/
    E_LONG_CARD_GUARANTEE("elongcarddanbao","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    /**卡支付 **/
    E_LONG_CARD_PAY("elongcardpay","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    /**卡得到列表*/
    E_LONG_SUPPORT_LIST_WITH_PY("ylsupportlistwithpy","FinancialCenter/JinfuBankCard.ashx",16),



    /**录入普通银行卡*/
    ADD_COMMON_CARD("addcommoncard","pay/CommonCard/CommonCardHandler.ashx",16),
    /**录入普通银行卡 验证*/
    ADD_COMMON_CARD_VERIFY("addcommoncardverify","pay/CommonCard/CommonCardHandler.ashx",16),
    /**获取普通银行卡*/
    GET_COMMON_CARD("getcommoncard","pay/CommonCard/CommonCardHandler.ashx",16),

    /**wap端付款*/
    WAP_PAY("wappay","pay/WapPay/WapPaymentHandler.ashx",16),

    /**h5 基础数据：支持银行列表**/
    GET_PAYBANK("GetPayBank","pay/General/TCCreditCardHandler.ashx",16),

    /**h5 基础数据：卡种列表**/
    GET_CREDITCARD_TYPE_LIST("GetCreditCardTypeList","pay/General/TCCreditCardHandler.ashx",16),

    /**h5 保存常用信用卡**/
    SAVE_COMMON_CREDIT_CARD("SaveCommonCreditCard","pay/General/TCCreditCardHandler.ashx",16),

    /**h5 点击发单检查**/
    FLIGHT_BEFORE_PAY_CHECK("FlightBeforePayCheck","flight/orderhandler.ashx",16),
    /**h5判断卡是否重复**/
    CHECK_CREDIT_CARD_EXIST("CheckCreditCardExist","pay/General/TCCreditCardHandler.ashx",16),
    /**h5银行卡列表**/
    GET_COMMON_CREDITCARD_LIST("GetCommonCreditCardList","pay/General/TCCreditCardHandler.ashx",16),
    /**h5 删除银行卡**/
    DELETE_COMMON_CREDIT_CARD("DeleteCommonCreditCard","pay/General/TCCreditCardHandler.ashx",16),

    /** 金服绑卡 */
    JIN_FU_BIND("bind","FinancialCenter/JinfuBankCard.ashx",16),
    /**
     * Like JIN_FU_BIND above, every constant from here through JIN_FU_GET_OTHER_INFO targets
     * JinfuBankCard.ashx with a short lowercase service name.
     */
    JIN_FU_CAN_BIND("canbind","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_SEND_SMS("sendsms","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_BIND_VERIFY("bindverify","FinancialCenter/JinfuBankCard.ashx",16),

    JIN_FU_UN_BIND("unbind","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_BIND_LIST("bindlist","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_SUPPORT_LIST("supportlist","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_GET_ID_LIST("getidlist","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_SEND_PAY_SMS("sendpaysms","FinancialCenter/JinfuBankCard.ashx",16),
    JIN_FU_GET_AB_FLAG("getabflag","FinancialCenter/JinfuBankCard.ashx",16),
    /**
     * The only constant with cache type 32; every other constant passes 16.
     */
    JIN_FU_GET_OTHER_INFO("getotherinfo","FinancialCenter/JinfuBankCard.ashx",32),

    /** 金服支付 */
    JIN_FU_CARD_PAY("jinfucardpay","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    /**
     * Its service name, confirmpay, has no jinfu prefix, unlike JIN_FU_CARD_PAY on the same path.
     */
    JIN_FU_CARD_CONFIRM_PAY("confirmpay","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    JIN_FU_SUPPORT_LIST_WITH_PY("supportlistwithpy","FinancialCenter/JinfuBankCard.ashx",16),

    /**金服卡获取分期信息*/
    JIN_FU_IOUS_LIST("getfenqidetail","FinancialCenter/BaiTiaoHandler.ashx",16),
    /**金服验证白条身份信息*/
    JIN_FU_IOUS_VERIFY("chenckcreditperson","pay/JinRong/JinRongHandler.ashx",16),
    /**可立返*/
    CAN_LI_FAN("canlifan","pay/JinRong/JinRongHandler.ashx",16),

    /**是否实名认证过*/
    WALLET_IS_REAL("isreal","FinancialCenter/RealName.ashx",16),
    /**实名认证*/
    WALLET_CHECK_REAL_NAME("checkrealname","FinancialCenter/RealName.ashx",16),

    /**获取信息*/
    GET_MEM_INFO("getmeminfo","FinancialCenter/JinFuPassWordHandler.ashx",16),
    /**设置密码*/
    SET_PWD("setpwd","FinancialCenter/JinFuPassWordHandler.ashx",16),
    /**
     * getServiceName returns presplitresult here, which does not match the constant name, so
     * search by service name rather than constant name when tracing this request.
     */
    TRAVEL_CARD_COMBINATION_PAY("presplitresult","pay/JinRong/JinRongHandler.ashx",16),

    /** 金服免密支付 */
    JIN_FU_CARD_PAY_WITHOUT_PASSWORD("jinfucardpaywithnopwd","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    /**
     * Shares the JinFuCardPaymentHandler path with the card pay, rate and guarantee constants.
     */
    JIN_FU_CONFIRM_PAY_WITHOUT_PASSWORD("confirmpaywithnopwd","pay/JinFuCardPay/JinFuCardPaymentHandler.ashx",16),
    /**
     * VERIFY_PWD, GET_MEM_INFO, SET_PWD and FREE_SET all use JinFuPassWordHandler.ashx.
     */
    VERIFY_PWD("verifypwd","FinancialCenter/JinFuPassWordHandler.ashx",16),
    /**
     * These four, along with WALLET_IS_REAL, WALLET_CHECK_REAL_NAME, CARD_OCR and
     * FOUR_FACTORS_AUTHENTICATION, go to RealName.ashx.
     */
    QUERY_REAL_GIFT("queryrealgift","FinancialCenter/RealName.ashx",16),
    SEND_REAL_GIFT("sendrealgift","FinancialCenter/RealName.ashx",16),
    REAL_LIST("reallist","FinancialCenter/RealName.ashx",16),
    DEL_REAL("delreal","FinancialCenter/RealName.ashx",16),
    FREE_SET("freeset","FinancialCenter/JinFuPassWordHandler.ashx",16),

    /**建行支付拉起建行手机银行*/
    CCB_PAY("ccbclientpay","pay/JianHangPay/JianHangPaymentHandler.ashx",16),
    /**支付结果查询*/
    CCB_PAY_QUERY("payquery","pay/PayQuery/PayQueryHandler.ashx",16),
    /**激活白条引导*/
    ACTIVE_BAI_TIAO_YIN_DAO("activebaitiaoyindao","pay/JinRong/JinRongHandler.ashx",16),
    /**卡ocr*/
    CARD_OCR("cardocr","FinancialCenter/RealName.ashx",16),
    /**四要素*/
    FOUR_FACTORS_AUTHENTICATION("fourfactorsauthentication","FinancialCenter/RealName.ashx",16),
    /**充值*/
    RECHARGE("recharge","travelcard/TravelCardHandler.ashx",16);
    /**
     * Set once by the constructor and package-private, so code in com.qualerel.pay.action can
     * read them directly.
     */
    final String mServiceName;
    /**
     * Holds the handler path; getPath exposes it, so the field name and the getter name differ.
     */
    final String mAction;
    /**
     * Cache type handed to RequestConfig callers via getCacheType; the constants here only ever
     * use 16 or 32.
     */
    final int mCache;

    /**
     * Enum constructors are implicitly private and run once per constant when the enum class
     * initializes, so the final fields never change afterward.
     */
    private PayApiAction(String serviceName, String action,int cache) {
        this.mServiceName = serviceName;
        this.mAction = action;
        this.mCache = cache;

    }

    /**
     * The three getters satisfy RequestConfig by returning the stored values exactly as given,
     * with no trimming or case change.
     */
    @Override
    public String getServiceName() {
        return mServiceName;
    }

    @Override
    public String getPath() {
        return mAction;
    }

    @Override
    public int getCacheType() {
        return mCache;
    }


}
