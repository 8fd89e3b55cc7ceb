/*
 * Holds an investor's risk assessment result: the link to the assessment page, the date it expires
 * and the assigned risk level. All three are strings, set and returned without parsing or checks.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MfundRiskInfo {
    /**
     * 风险评测地址
     */
    private String assessmentUrl;

    /**
     * 测评过期时间
     */
    private String riskExpireDate;

    /**
     * 投资人风险等级
     */
    private String riskLevel;

    public String getAssessmentUrl() {
        return assessmentUrl;
    }

    /**
     * Kept as raw text, so any expiry comparison must parse it first.
     */
    public String getRiskExpireDate() {
        return riskExpireDate;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setAssessmentUrl(String mAssessmentURL) {
        this.assessmentUrl = mAssessmentURL;
    }

    public void setRiskExpireDate(String mRiskExpireDate) {
        this.riskExpireDate = mRiskExpireDate;
    }

    public void setRiskLevel(String mRiskLevel) {
        this.riskLevel = mRiskLevel;
    }
}
