/*
 * A plain holder for a card issuer's id, display name and icon URL; each is a string with a getter
 * and a setter and no checks on its value.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 发卡方信息
 *
 */
@KeepNotProguard
public class IssuerInfo {
    /**
     * 发卡方logoUrl
     */
    private String iconUrl;

    /**
     * 发卡方id
     */
    private String issuerId;

    /**
     * 发卡方名称
     */
    private String issuerName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }
}
