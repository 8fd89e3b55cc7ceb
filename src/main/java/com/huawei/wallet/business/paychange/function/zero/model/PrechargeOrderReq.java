package com.huawei.wallet.business.paychange.function.zero.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The product, price, merchant and channel of a pre-charge order, sent inside the pay-create request.
 */
@KeepNotProguard
public class PrechargeOrderReq {
    private String productType;
    private String mainChannel;
    private String subChannel;
    private String source;
    private String activityCode;
    private String salePrice;
    private String merOrderId;
    private String merchantNo;
    private String merchantName;
    private String prechargeAmt;
    private String productPrice;
    private String color;
    private String currency;
    private String lockPeriod;
    private String productName;
    private String productId;
    private String signType;
    private String sign;

    public String getProductName() {
        return productName;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getProductType() {
        return productType;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getSource() {
        return source;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPrechargeAmt(String prechargeAmt) {
        this.prechargeAmt = prechargeAmt;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLockPeriod(String lockPeriod) {
        this.lockPeriod = lockPeriod;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
