/*
 * Carries one recharge trade record as a plain mutable bean. It holds the merchant and system
 * order numbers, amount, currency, creation time, summary, result and signature data.
 */
package com.huawei.wallet.usercenter.recharge.model;

public class RechargeTradeInfoBean {
    private String certDN;
    /**
     * createTime is kept as an unparsed String.
     */
    private String createTime;
    private String currency;
    private String mercNo;
    private String mercOrderNo;
    /**
     * orderAmount is held as a String, so any numeric parsing or currency handling is left to
     * callers; the setter accepts any value.
     */
    private String orderAmount;
    /**
     * sign is stored next to signType and certDN; nothing in this class computes or checks it.
     */
    private String sign;
    private String signType;
    /**
     * sysTransOrderNo is kept apart from mercOrderNo; the class never relates the two.
     */
    private String sysTransOrderNo;
    private String tradeSummary;
    /**
     * Like every field here, transOrderRst is null until its setter runs; no field has a default.
     */
    private String transOrderRst;

    public String getCertDN() {
        return this.certDN;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getMercNo() {
        return this.mercNo;
    }

    public String getMercOrderNo() {
        return this.mercOrderNo;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getSysTransOrderNo() {
        return this.sysTransOrderNo;
    }

    public String getTradeSummary() {
        return this.tradeSummary;
    }

    public String getTransOrderRst() {
        return this.transOrderRst;
    }

    public void setCertDN(String certDN) {
        this.certDN = certDN;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }

    public void setTradeSummary(String tradeSummary) {
        this.tradeSummary = tradeSummary;
    }

    public void setTransOrderRst(String transOrderRst) {
        this.transOrderRst = transOrderRst;
    }
}
