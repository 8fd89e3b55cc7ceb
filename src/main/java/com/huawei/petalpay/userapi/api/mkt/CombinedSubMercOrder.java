/*
 * Mutable holder for one sub-merchant order inside a combined order. Every field has a plain
 * getter and setter with no validation, so nulls and any amount are kept exactly as given. A
 * CombinedSubTransOrder reaches it through its mercOrder field, and it carries its own GoodsInfo.
 * Getters return the stored references, so changes made to a returned GoodsInfo show up in this
 * order.
 */
package com.huawei.petalpay.userapi.api.mkt;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 合单子商户订单
 */
@KeepNotProguard
public class CombinedSubMercOrder {

    /**
     * 分配类型
     */
    private String allocationType;

    /**
     * 业务类型
     */
    private String bizType;

    /**
     * The currency is stored as a free-form string. Nothing here ties it to the currency of the
     * enclosing sub-transaction.
     */
    private String currency;

    private GoodsInfo goodsInfo;

    private String mercNo;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 订单总金额
     */
    private long orderAmount;

    /**
     * 订单自定义payload
     */
    private String payload;

    /**
     * 订单商品描述摘要
     */
    private String tradeSummary;

    public String getAllocationType() {
        return allocationType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCurrency() {
        return currency;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public long getOrderAmount() {
        return orderAmount;
    }

    public String getPayload() {
        return payload;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public void setAllocationType(String allocationType) {
        this.allocationType = allocationType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * Any long is accepted, including zero or negative values. No check ties it to the goods in
     * goodsInfo.
     */
    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }
}
