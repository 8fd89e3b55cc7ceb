/*
 * Response payload for the card activation call: it carries the server's answer on whether
 * identity verification is needed and of which type, kept as raw strings, on top of the return
 * code inherited from the base response.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEntityActiveResponse extends HuaweiCardBaseResponse {

    /**
     * 用户身份验证的类型
     */
    private String authType;
    /**
     * 是否需要进行身份验证
     */
    private String needAuth;

    public String getAuthType() {
        return authType;
    }

    public String getNeedAuth() {
        return needAuth;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setNeedAuth(String needAuth) {
        this.needAuth = needAuth;
    }
}
