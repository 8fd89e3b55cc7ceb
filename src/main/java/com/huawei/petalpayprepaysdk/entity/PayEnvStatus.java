/*
 * Pairs a payment type string with a support flag; isSupport stays false until setSupport is
 * called.
 */
package com.huawei.petalpayprepaysdk.entity;

/**
 * PayEnvStatus
 */
public class PayEnvStatus {
    private String payType;

    private boolean isSupport;

    public String getPayType() { return payType; }

    public boolean isSupport() { return isSupport; }

    public void setPayType(String payType) { this.payType = payType; }

    public void setSupport(boolean support) { isSupport = support; }
}
