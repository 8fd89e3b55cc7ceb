/*
 * Response carrying an expiry time and a flag saying whether expiry is near. Both are strings
 * exactly as received, and nothing here parses or compares them.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HcardAccountCertifiedValidityResponse extends HuaweiCardBaseResponse {
    private String expireTime;
    /**
     * Held as text and not a boolean, so callers must compare its string value themselves.
     */
    private String isAboutToExpire;

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getIsAboutToExpire() {
        return this.isAboutToExpire;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setIsAboutToExpire(String isAboutToExpire) {
        this.isAboutToExpire = isAboutToExpire;
    }
}
