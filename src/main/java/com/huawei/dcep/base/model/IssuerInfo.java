/*
 * Holds an operating institution's ID and name as Strings.
 */
package com.huawei.dcep.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 运营机构信息实体类.
 */
@KeepNotProguard
public class IssuerInfo {
    /**
     * 运营机构ID
     */
    private String issuerId;

    /**
     * 运营机构名称
     */
    private String issuerName;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    /**
     * The name is stored in issuerName, but its accessors are getAgencyName and setAgencyName; no
     * getIssuerName exists.
     */
    public String getAgencyName() {
        return issuerName;
    }

    public void setAgencyName(String agencyName) {
        this.issuerName = agencyName;
    }

    public String getIssuerId() {
        return issuerId;
    }

}
