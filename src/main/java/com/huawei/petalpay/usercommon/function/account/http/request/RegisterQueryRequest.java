/*
 * Registration query request that adds the third-party account type and an access token to
 * UserBaseRequest. Each is stored and read through its accessors without checks.
 */
package com.huawei.petalpay.usercommon.function.account.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 注册查询请求
 */
@KeepNotProguard
public class RegisterQueryRequest extends UserBaseRequest {

    /**
     * 第三方账户体系的账户类型，第三方渠道编码
     */
    private String accountType;

    /**
     * 访问令牌
     */
    private String accessToken;

    /**
     * Returns null until setAccessToken is called; the token is returned exactly as it was stored.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
