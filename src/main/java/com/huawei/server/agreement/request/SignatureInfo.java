/*
 * Extends an agreement entry with the language and consent answer that a signing request sends,
 * plus a sign status. setLicenseId, setServiceId and setServiceCountry write into inherited
 * fields, so a licence id and a service id share the agreement type slot and the later call wins.
 */
package com.huawei.server.agreement.request;

import com.huawei.server.agreement.AgreementInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * AgreementInfoRequest构造对象
 */
public class SignatureInfo extends AgreementInfo {
    public static final String TAG = "SignatureInfo";

    /**
     * 签名语言
     */
    public String language;

    /**
     * 是否签署
     */
    public Boolean isAgree;

    /**
     * 判断参数是否有效
     *
     * @return true表示有效，false表示参数无效
     */
    @Override
    public boolean isValid() {
        // Only content and language are checked; type and isAgree may be unset, and a null isAgree
        // is later dropped from the request JSON.
        if (StringUtil.isEmpty(getContent(), true) || StringUtil.isEmpty(language, true)) {
            LogC.infoWithFlag(TAG, "param invalid - type:" + getType(), false);
            return false;
        }
        return true;
    }

    public Boolean getIsAgree() {
        return isAgree;
    }

    public String getLanguage() {
        return language;
    }

    public void setIsAgree(Boolean isAgree) {
        this.isAgree = isAgree;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** The licence id of a signature query is its agreement type. */
    public void setLicenseId(int licenseId) {
        setAgrType(licenseId);
    }

    public void setServiceCountry(String country) {
        setCountry(country);
    }

    /** A service id (366, 10168) is sent as the agreement type, as setLicenseId does. */
    public void setServiceId(int serviceId) {
        setAgrType(serviceId);
    }

    /**
     * 签署状态（0 为已签署）
     */
    public int signStatus;

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }
}
