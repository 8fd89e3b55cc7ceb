/*
 * Holds one consent entry, a numeric type plus string content, and checks that both are usable
 * before a request is built.
 */
package com.huawei.server.consent;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class ConsentInformation {
    public static final String TAG = "ConsentInformation";
    public String content = "";
    public int type = 0;

    public int getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public void setType(int consentType) {
        this.type = consentType;
    }

    public void setContent(String consentJson) {
        this.content = consentJson;
    }

    /**
     * A fresh object fails, because the type must be above zero (the default is 0) and the content
     * must not be empty.
     */
    public boolean isValid() {
        if (getType() <= 0 || StringUtil.isEmpty(getContent(), true)) {
            LogC.infoWithFlag(TAG, "param invalid", false);
            return false;
        }
        return true;
    }
}
