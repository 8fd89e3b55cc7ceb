/*
 * Response holding a small exemption flag string and two limits, one per day and one per
 * transaction, as boxed Long values.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SecurityConfigResponse extends HuaweiCardBaseResponse {
    private String smallExemptionFlag;
    /**
     * Long rather than long, so either limit can be null. Unboxing a null limit into a long where
     * it is used throws NullPointerException, so check for null before any arithmetic.
     */
    private Long upperLimitPerDay;
    private Long upperLimitPerTrans;

    public String getSmallExemptionFlag() {
        return this.smallExemptionFlag;
    }

    public Long getUpperLimitPerDay() {
        return this.upperLimitPerDay;
    }

    public Long getUpperLimitPerTrans() {
        return this.upperLimitPerTrans;
    }

    public void setSmallExemptionFlag(String smallExemptionFlag) {
        this.smallExemptionFlag = smallExemptionFlag;
    }

    public void setUpperLimitPerDay(Long upperLimitPerDay) {
        this.upperLimitPerDay = upperLimitPerDay;
    }

    public void setUpperLimitPerTrans(Long upperLimitPerTrans) {
        this.upperLimitPerTrans = upperLimitPerTrans;
    }
}
