/*
 * Response to setting a bill address, which adds two string flags, needAuth and authType, to the
 * base response. Both stay raw strings, and nothing here interprets them or checks that they
 * agree.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardBillAddressSetResponse extends HuaweiCardBaseResponse {
    private String authType;
    private String needAuth;

    public String getAuthType() {
        return this.authType;
    }

    public String getNeedAuth() {
        return this.needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }
}
