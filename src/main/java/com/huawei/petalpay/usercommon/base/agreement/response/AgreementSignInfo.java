/*
 * Sign state for one agreement type in an AgreementResponse: the type code, whether signing is
 * needed, whether the user agreed, and the signed and latest version numbers.
 */
package com.huawei.petalpay.usercommon.base.agreement.response;

/**
 * Used for AS service interface AgreementResponse
 */
public class AgreementSignInfo {
    private int agrType;

    private boolean needSign;

    /**
     * Unset versions read 0, so on a bare object version and latestVersion compare equal.
     */
    private long version;

    /**
     * The accessors for this field are isAgree() and setAgree(boolean).
     */
    private boolean isAgree;

    private long latestVersion;

    public boolean isAgree() {
        return isAgree;
    }

    public int getAgrType() {
        return agrType;
    }

    public void setAgrType(int agrType) {
        this.agrType = agrType;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }
}
