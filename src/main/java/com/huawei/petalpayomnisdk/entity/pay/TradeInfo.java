/*
 * Plain holder for a finished trade's details: currency, amount, order numbers, finish time and
 * signature data, each with a matching get and set pair. Nothing links or validates the fields.
 * Any String may be null, and orderAmt stays 0 until set.
 */
package com.huawei.petalpayomnisdk.entity.pay;

/**
 * Has only the implicit no-argument constructor, so a new instance has every field unset. The
 * setters accept any value, including null or a negative amount.
 */
public class TradeInfo {
    /**
     * 交易幣種
     */
    public String currency;
    /**
     * 完成時間
     */
    public String finishTime;
    /**
     * 密鑰索引
     */
    public String keyIndex;
    /**
     * 商戶訂單號
     */
    public String mercOrderNo;
    /**
     * 訂單金額
     */
    public long orderAmt;
    /**
     * 訂單結果簽名內容
     */
    public String orderRstSignContent;
    /**
     * 簽名
     */
    public String sign;
    /**
     * 簽名類型
     */
    public String signType;
    /**
     * 系統交易訂單號
     */
    public String sysTransOrderNo;

    public String getCurrency() {
        return currency;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getMercOrderNo() {
        return mercOrderNo;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    /**
     * Returns the stored signed content unchanged. This class never checks it against sign,
     * signType or keyIndex.
     */
    public String getOrderRstSignContent() {
        return orderRstSignContent;
    }

    public String getSign() {
        return sign;
    }

    public String getSignType() {
        return signType;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    public void setOrderAmt(long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public void setOrderRstSignContent(String orderRstSignContent) {
        this.orderRstSignContent = orderRstSignContent;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
