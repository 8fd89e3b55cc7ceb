/*
 * Holds one order's fields as plain strings, filled by mapping the JSON text in
 * QuerySignOrderResponse's transOrderRst through CommonUtil2.fromJson. QuerySignOrderResponse
 * reads orderStatus to choose a PayResult code, and getTradeInfo copies most other fields into a
 * TradeInfo. No field is checked or converted here, so the amount is still text at this stage.
 */
package com.huawei.petalpay.checkout.request.querysignorder.resp;

public class OrderInfo {
    private String mercOrderNo;

    /**
     * Kept as text; getTradeInfo turns it into a long with Long.parseLong, so "1500" becomes 1500,
     * while "15.00", an empty value or null leaves TradeInfo's amount at 0.
     */
    private String orderAmount;

    private String createTime;

    private String tradeSummary;

    /**
     * Not copied into TradeInfo by getTradeInfo, and not used by the status mapping.
     */
    private String bizType;

    private String mercNo;

    private String payload;

    private String sysTransOrderNo;

    /**
     * Not copied into TradeInfo by getTradeInfo, and not used by the status mapping.
     */
    private String finishTime;

    /**
     * Matched against OrderStatus and RedPacketStatus constants; a null or empty value makes the
     * mapping return code 30004.
     */
    private String orderStatus;

    private String currency;

    public String getBizType() {
        return bizType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPayload() {
        return payload;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public String getTradeSummary() {
        return tradeSummary;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

}
