/*
 * Plain holder for three merchant strings (app id, industry and merchant number), read and written
 * only through its accessors; each reads null until set.
 */
package com.huawei.petalpay.checkout.request.payresultbanner.req;

/**
 * 商户信息
 */
public class MercInfo {
    private String appId;
    private String industry;
    private String mercNo;

    public String getAppId() {
        return appId;
    }

    public String getIndustry() {
        return industry;
    }

    public String getMercNo() {
        return mercNo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }
}
