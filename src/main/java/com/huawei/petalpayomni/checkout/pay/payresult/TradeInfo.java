package com.huawei.petalpayomni.checkout.pay.payresult;

/**
 * Plain holder for a completed trade and its signature fields. Setters store values exactly as
 * given, with no validation or null checks. An unset orderAmt reads as 0, which cannot be told
 * apart from a real zero amount; unset strings read as null.
 */
public class TradeInfo {
    //交易订单号
    private String sysTransOrderNo;

    /**
     * 商户订单号
     */
    private String mercOrderNo;

    /**
     * 金额
     */
    private long orderAmt;

    /**
     * 币种
     */
    private String currency;

    /**
     * 完成时间
     */
    private String finishTime;

    /**
     * Stored and returned unchanged; nothing in this class relates it to sign, keyIndex or
     * signType.
     */
    private String orderRstSignContent;

    /**
     * 密钥索引
     */
    private String keyIndex;
    /**
     * 签名信息
     */
    private String sign;
    /**
     * 签名算法
     */
    private String signType;

    /**
     * This is the getter method.
     * @return sysTransOrderNo Trade ID
     */
    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    /**
     * This is the setter method.
     * @param sysTransOrderNo Trade ID
     */
    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    /**
     * This is the getter method.
     * @return mercOrderNo Merchant order ID
     */
    public String getMercOrderNo() {
        return mercOrderNo;
    }

    /**
     * This is the setter method.
     * @param mercOrderNo Merchant order ID
     */
    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * This is the getter method.
     * @return orderAmt OrderAmount
     */
    public long getOrderAmt() {
        return orderAmt;
    }

    /**
     * This is the setter method.
     * @param orderAmt OrderAmount
     */
    public void setOrderAmt(long orderAmt) {
        this.orderAmt = orderAmt;
    }

    /**
     * This is the getter method.
     * @return currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     * This is the setter method.
     * @param currency currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * This is the getter method.
     * @return finishTime
     */
    public String getFinishTime() {
        return finishTime;
    }

    /**
     * This is the setter method.
     * @param finishTime finishTime
     */
    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * This is the getter method.
     * @return orderRstSignContent
     */
    public String getOrderRstSignContent() {
        return orderRstSignContent;
    }

    /**
     * This is the setter method.
     * @param orderRstSignContent orderRstSignContent
     */
    public void setOrderRstSignContent(String orderRstSignContent) {
        this.orderRstSignContent = orderRstSignContent;
    }

    /**
     * This is the getter method.
     * @return keyIndex
     */
    public String getKeyIndex() {
        return keyIndex;
    }

    /**
     * This is the setter method.
     * @param keyIndex keyIndex
     */
    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * This is the getter method.
     * @return sign
     */
    public String getSign() {
        return sign;
    }

    /**
     * This is the setter method.
     * @param sign sign
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * This is the getter method.
     * @return signType
     */
    public String getSignType() {
        return signType;
    }

    /**
     * This is the setter method.
     * @param signType signType
     */
    public void setSignType(String signType) {
        this.signType = signType;
    }


}
