package com.huawei.petalpaysdk.entity.pay;

/**
 * Whether a pay type can be used on this device.
 */
public class PayEnvStatus {
    private String payType;

    private boolean isSupport;

    public String getPayType() {
        return payType;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }
}
