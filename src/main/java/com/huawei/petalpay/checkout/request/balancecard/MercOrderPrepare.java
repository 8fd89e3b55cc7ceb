package com.huawei.petalpay.checkout.request.balancecard;

/**
 * Mutable holder for merchant order preparation data, read and written only through plain getters
 * and setters with no checks. The amount is kept as a long, so an unset value reads 0, while the
 * unset text fields read null.
 */
public class MercOrderPrepare {
    private String mercNo;

    private String appId;

    private String currency;

    private long totalAmount;

    private String mercPromoInfo;

    public String getAppId() {
        return appId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMercNo() {
        return mercNo;
    }

    public String getMercPromoInfo() {
        return mercPromoInfo;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }

    public void setMercPromoInfo(String mercPromoInfo) {
        this.mercPromoInfo = mercPromoInfo;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
