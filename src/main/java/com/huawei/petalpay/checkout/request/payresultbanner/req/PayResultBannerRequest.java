/*
 * Request entity for loading the pay-result page banner: a column id plus device, merchant and
 * payment details, all carried as plain strings with no checks.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.req;

/**
 * 支付结果页banner加载请求实体
 */
public class PayResultBannerRequest {
    private String columnId;
    private String deviceInfo;
    /**
     * Held as a String, not a MercInfo object, so structured merchant data has to be turned into
     * text before it is passed to setMercInfo.
     */
    private String mercInfo;
    /**
     * Also a plain String, so a PaymentInfo must likewise be converted to text before it is set
     * here.
     */
    private String paymentInfo;

    public String getColumnId() {
        return columnId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getMercInfo() {
        return mercInfo;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMercInfo(String mercInfo) {
        this.mercInfo = mercInfo;
    }

    public void setPaymentInfo(String paymentInfo) {
        this.paymentInfo = paymentInfo;
    }
}
