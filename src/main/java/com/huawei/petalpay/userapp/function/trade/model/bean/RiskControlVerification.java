/*
 * Pairs one verification item with its value as two plain strings with getters and setters.
 * ReportVerificationRequest carries a list of these pairs.
 */
package com.huawei.petalpay.userapp.function.trade.model.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 风险控制校验数据
 *
 */
@KeepNotProguard
public class RiskControlVerification {
    /**
     * 校验类型
     */
    private String verificationItem;
    /**
     * 校验值
     */
    private String verificationValue;

    public String getVerificationItem() {
        return verificationItem;
    }

    public String getVerificationValue() {
        return verificationValue;
    }

    /**
     * No check on the value: null or empty strings are stored as given.
     */
    public void setVerificationItem(String verificationItem) {
        this.verificationItem = verificationItem;
    }

    public void setVerificationValue(String verificationValue) {
        this.verificationValue = verificationValue;
    }
}
