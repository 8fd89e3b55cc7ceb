package com.huawei.server.agreement;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * Holds one agreement entry: a type, a return code that defaults to 0, and its content.
 */
public class AgreementInfo {

    public static final String LOG_TAG = "AgreementInfo";

    public static final int INVALID_TYPE = 999;

    public int type;

    public int returnCode = 0;

    public String content;

    public int getType() {
        return this.type;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Validity depends only on content; type and returnCode are not checked.
     */
    public boolean isValid() {
        if (StringUtil.isEmpty(this.content, true)) {
            LogC.m(LOG_TAG, "param invalid - type:" + this.type, false);
            return false;
        }
        return true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The country is sent from content (see LicenseQueryRequest and AgreementInfoRequest). */
    public String getCountry() {
        return this.content;
    }

    public void setCountry(String country) {
        this.content = country;
    }

    /** The agreement type is sent from type. */
    public int getAgrType() {
        return this.type;
    }

    public void setAgrType(int agrType) {
        this.type = agrType;
    }

    public void setCountryCode(String countryCode) {
        setCountry(countryCode);
    }

    /** The agreement branch; AgreementUtils sends 999 for types 104 and 10005, others keep 0. */
    public int branchId;

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    /** The licence id of an agreement is its type (see SignatureInfo.setLicenseId). */
    public int getLicenseId() {
        return getAgrType();
    }

    public int getAgreementType() {
        return getAgrType();
    }
}
