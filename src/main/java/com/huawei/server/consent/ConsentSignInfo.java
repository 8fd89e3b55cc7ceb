/*
 * Sign request entry: the base type and content plus the agreed flag, language and optional
 * sub-consent flags, which getSubConsentCode turns into a code string.
 */
package com.huawei.server.consent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ConsentSignInfo extends ConsentInformation {
    public static final String TAG = "ConsentSignInfo";
    public boolean agreed = false;
    public String language = "";
    public SubConsent subConsent;

    public String getLanguage() {
        return this.language;
    }

    /**
     * Without a SubConsent the code is an empty string; with one, toCode also rewrites any unset
     * flag to '2' inside that object.
     */
    public String getSubConsentCode() {
        if (this.subConsent == null) {
            return "";
        }
        return this.subConsent.toCode();
    }

    public boolean isAgreed() {
        return this.agreed;
    }

    public void setSubConsent(SubConsent sub) {
        this.subConsent = sub;
    }

    public void setAgreed(boolean agree) {
        this.agreed = agree;
    }

    public void setLanguage(String country) {
        this.language = country;
    }

    /**
     * Valid only when the base check passes and the language is not empty; in executeSignConsent,
     * the content checked by the base is the country code.
     */
    @Override
    public boolean isValid() {
        if (!super.isValid()) {
            LogC.infoWithFlag(TAG, "super param invalid ", false);
            return false;
        } else if (!StringUtil.isEmpty(getLanguage(), true)) {
            return true;
        } else {
            LogC.infoWithFlag(TAG, "param invalid", false);
            return false;
        }
    }

    /**
     * Creates a SubConsent on first use. After setSubConsent, these setters change the very object
     * that was passed in, since the reference is stored as is.
     */
    public void setOption0(boolean enable) {
        if (this.subConsent == null) {
            this.subConsent = new SubConsent();
        }
        this.subConsent.setOption0(enable);
    }

    public void setOption1(boolean enable) {
        if (this.subConsent == null) {
            this.subConsent = new SubConsent();
        }
        this.subConsent.setOption1(enable);
    }

    public void setOption2(boolean enable) {
        if (this.subConsent == null) {
            this.subConsent = new SubConsent();
        }
        this.subConsent.setOption2(enable);
    }

    public void setOption3(boolean enable) {
        if (this.subConsent == null) {
            this.subConsent = new SubConsent();
        }
        this.subConsent.setOption3(enable);
    }
}
