/*
 * Describes the merchant-side order behind one sub-transaction of a combined payment: merchant
 * order number, sub-merchant number, business type, currency, trade summary, amount, fee
 * allocation type, extra payload and goods. CombinedSubTransactionOrder holds one of these as its
 * mercOrder, and CombinedTransactionOrder holds a list of those sub-transactions, which makes this
 * the innermost level of the combined order tree. It is a plain bean with no parcelling of its
 * own, and it reuses the request-side GoodsInfo for goods data.
 */
package com.huawei.petalpay.checkout.request.createorder.resp;

import com.huawei.petalpay.checkout.request.createorder.req.GoodsInfo;

public class CombinedSubMercOrder {
    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 子商户号
     */
    private String mercNo;

    /**
     * 业务类型
     */
    private String bizType;

    /**
     * 币种
     */
    private String currency;

    /**
     * 交易概要
     */
    private String tradeSummary;

    /**
     *  订单金额
     */
    private long orderAmount;

    /**
     * 费用分摊类型
     */
    private String allocationType;

    //附加信息
    private String payload;

    /**
     * 商品信息
     */
    private GoodsInfo goodsInfo;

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

    /**
     * Returns the raw long without any currency handling, so read it together with getCurrency.
     */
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
