/*
 * Holds one recharge order record as plain string and int properties. It is filled by the
 * eight-argument constructor, by setters, or from a server JSON object through buildFromJson.
 * Amounts, times and IDs are kept as the strings received, with no parsing or checking.
 * buildFromJson maps JSON keys to setters one by one, and several keys differ in case from the
 * property names, so renaming either side breaks the mapping.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordItem {
    private static final String TAG = RechargeRecordItem.class.getSimpleName();

    /**
     * Defaults to the yuan sign. buildFromJson never reads a currency key, so only
     * setCurrencySymbol changes it.
     */
    private String currencySymbol = "¥";

    private String requestId;

    private String orderNo;

    private String businessId;

    private String issuerId;

    private String cardNo;

    private String payChannel;

    private String payAmout;

    private String payMoney;

    private String orderCreateTime;

    private String cardBalance;

    private String payCardType;

    private String orderOwner;

    private String cpName;

    private String discountMoney;

    private String rechargeMoney;

    private String subType;

    /**
     * Read as an int by buildFromJson, and 0 until set.
     */
    private int status;

    private String orderType;  //订单类型

    private String cardEnrollMoney; //开卡金额

    private String commission; //佣金

    // 记录的时间
    private String tradeDate;
    // 种类
    private int type;

    /**
     * 优惠信息 活动名称
     */
    private String discountActivityName;

    /**
     * 是否使用支付优惠
     */
    private int isUsePayDiscountType;
    /**
     * 支付优惠金额
     */
    private String payDiscountsMoney;
    /**
     * 支付活动名称
     */
    private String payActivityName;

    /**
     * Leaves every string null and every int 0. buildFromJson starts from this and fills the
     * fields through setters.
     */
    public RechargeRecordItem() {
    }

    /**
     * 充值记录项
     *
     * @param requestId       充值记录的唯一ID
     * @param orderNo         本次充值的订单号
     * @param payChannel      支付渠道
     * @param payAmout        支付的金额
     * @param orderCreateTime 本次充值的下单时间戳
     * @param cpName          交通卡名字
     * @param discountMoney   优惠活动的优惠金额
     * @param rechargeMoney   充值金额
     */
    public RechargeRecordItem(String requestId, String orderNo, String payChannel,
            String payAmout, String orderCreateTime, String cpName, String discountMoney, String rechargeMoney) {
        // Only these eight values are set. businessId, issuerId, cardNo, status and the remaining
        // properties stay null or 0.
        this.requestId = requestId;
        this.orderNo = orderNo;
        this.payChannel = payChannel;
        this.payAmout = payAmout;
        this.orderCreateTime = orderCreateTime;
        this.cpName = cpName;
        this.discountMoney = discountMoney;
        this.rechargeMoney = rechargeMoney;

    }

    /**
     * 充值记录的唯一标识
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 订单号
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * 充值业务id
     */
    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    /**
     * 交通卡发卡者ID
     */
    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * 交通卡卡号
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 支付渠道
     */
    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Separate from payMoney. The two come from the distinct JSON keys "payAmout" and "payMoney".
     */
    public String getPayAmout() {
        return payAmout;
    }

    public void setPayAmout(String payAmout) {
        this.payAmout = payAmout;
    }

    /**
     * 支付金额
     */
    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * 下单时间
     */
    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    /**
     * 卡余额
     */
    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * 充值订单支付卡类型
     */
    public String getPayCardType() {
        return payCardType;
    }

    public void setPayCardType(String payCardType) {
        this.payCardType = payCardType;
    }

    /**
     * 服务商
     */
    public String getOrderOwner() {
        return orderOwner;
    }

    public void setOrderOwner(String orderOwner) {
        this.orderOwner = orderOwner;
    }

    /**
     * 交通卡名字
     */
    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    /**
     * 种类
     */
    public int getType() {
        // Neither constructor nor buildFromJson sets this, so it stays 0 unless setType is called.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Neither constructor nor buildFromJson sets this, so only setTradeDate gives it a value.
     */
    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    /**
     * 优惠活动的优惠金额
     */
    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    /**
     * 充值金额
     */
    public String getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(String rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    /**
     * 充值订单的状态
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 充值使用的优惠活动名
     */
    public String getDiscountActivityName() {
        return discountActivityName;
    }

    public void setDiscountActivityName(String discountActivityName) {
        this.discountActivityName = discountActivityName;
    }

    /**
     * Int read from the "isUsePayDiscountType" key, and 0 when never set.
     */
    public int getIsUsePayDiscountType() {
        return isUsePayDiscountType;
    }

    public void setIsUsePayDiscountType(int isUsePayDiscountType) {
        this.isUsePayDiscountType = isUsePayDiscountType;
    }

    public String getPayDiscountsMoney() {
        return payDiscountsMoney;
    }

    public void setPayDiscountsMoney(String payDiscountsMoney) {
        this.payDiscountsMoney = payDiscountsMoney;
    }

    public String getPayActivityName() {
        return payActivityName;
    }

    public void setPayActivityName(String payActivityName) {
        this.payActivityName = payActivityName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCardEnrollMoney() {
        return cardEnrollMoney;
    }

    public void setCardEnrollMoney(String cardEnrollMoney) {
        this.cardEnrollMoney = cardEnrollMoney;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Returns the yuan sign unless setCurrencySymbol replaced it.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * 通过json对象创建充值记录
     */
    public static RechargeRecordItem buildFromJson(JSONObject item) {
        // Null input yields null rather than an empty record, so callers must check the result.
        if (item == null) {
            return null;
        }
        try {
            // Keys are read in a fixed order. "orderno", "issuerid", "cardno" and "cpname" are all
            // lowercase, unlike the camel-case property names they fill.
            RechargeRecordItem info = new RechargeRecordItem();
            info.setRequestId(JSONHelper.getStringValue(item, "requestId"));
            info.setOrderNo(JSONHelper.getStringValue(item, "orderno"));
            info.setBusinessId(JSONHelper.getStringValue(item, "businessId"));
            info.setIssuerId(JSONHelper.getStringValue(item, "issuerid"));
            info.setCardNo(JSONHelper.getStringValue(item, "cardno"));
            info.setPayChannel(JSONHelper.getStringValue(item, "payChannel"));
            info.setPayAmout(JSONHelper.getStringValue(item, "payAmout"));
            info.setPayMoney(JSONHelper.getStringValue(item, "payMoney"));
            info.setOrderCreateTime(JSONHelper.getStringValue(item, "orderCreateTime"));
            info.setCardBalance(JSONHelper.getStringValue(item, "cardBalance"));
            info.setPayCardType(JSONHelper.getStringValue(item, "payCardType"));
            info.setCommission(JSONHelper.getStringValue(item, "commission"));
            info.setOrderOwner(JSONHelper.getStringValue(item, "orderOwner"));
            info.setCpName(JSONHelper.getStringValue(item, "cpname"));
            info.setRechargeMoney(JSONHelper.getStringValue(item, "rechargeMoney"));
            info.setDiscountMoney(JSONHelper.getStringValue(item, "discountMoney"));
            // status and isUsePayDiscountType are the only keys read as ints; every other key is
            // read as a string.
            info.setStatus(JSONHelper.getIntValue(item, "status"));
            info.setDiscountActivityName(JSONHelper.getStringValue(item, "discountActivityName"));
            info.setIsUsePayDiscountType(JSONHelper.getIntValue(item, "isUsePayDiscountType"));
            info.setPayDiscountsMoney(JSONHelper.getStringValue(item, "payDiscountsMoney"));
            info.setPayActivityName(JSONHelper.getStringValue(item, "payActivityName"));
            info.setOrderType(JSONHelper.getStringValue(item, "orderType"));
            info.setCardEnrollMoney(JSONHelper.getStringValue(item, "cardEnrollMoney"));
            info.setSubType(JSONHelper.getStringValue(item, "subType"));
            return info;
        } catch (JSONException e) {
            // A JSONException from any single read throws away the partly filled record, so one
            // bad key loses the whole item and the caller gets null.
            LogC.e(TAG, "RechargeRecordItem buildFromJson JSONException");
            return null;
        }
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

}
