/*
 * Describes one promotion rule with five fields, reachable both directly as public fields and
 * through getters and setters. Both routes read and write the same fields with no checks.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionRule {
    /**
     * Public, so code can write these without going through the setters; either path changes the
     * same value.
     */
    public String contentType;
    public String isRealNameAuth;
    public String promoLabel;
    /**
     * Primitive int, 0 until set.
     */
    public int promoLevel;
    public String ruleDescription;

    public String getContentType() {
        return this.contentType;
    }

    public String getIsRealNameAuth() {
        return this.isRealNameAuth;
    }

    public String getPromoLabel() {
        return this.promoLabel;
    }

    public int getPromoLevel() {
        return this.promoLevel;
    }

    public String getRuleDescription() {
        return this.ruleDescription;
    }

    public void setContentType(String mContentType) {
        this.contentType = mContentType;
    }

    public void setIsRealNameAuth(String mIsRealNameAuth) {
        this.isRealNameAuth = mIsRealNameAuth;
    }

    public void setPromoLabel(String mPromoLabel) {
        this.promoLabel = mPromoLabel;
    }

    public void setPromoLevel(int mPromoLevel) {
        this.promoLevel = mPromoLevel;
    }

    public void setRuleDescription(String mRuleDescription) {
        this.ruleDescription = mRuleDescription;
    }

    /**
     * Prints ruleDescription first and promoLevel last. Strings appear in single quotes, so unset
     * ones show as 'null'. PageProductInfo.toString reaches this through its promotionRules list.
     */
    @Override
    public String toString() {
        return "PromotionRule{ruleDescription='" + this.ruleDescription + '\'' + ", promoLabel='" + this.promoLabel + '\'' + ", isRealNameAuth='" + this.isRealNameAuth + '\'' + ", contentType='" + this.contentType + '\'' + ", promoLevel=" + this.promoLevel + '}';
    }
}
