/*
 * Result of coin.account.mobile.change.confirm, telling the caller whether further authentication
 * is needed and of which types.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MobileChangeConfirmResponse extends PayChangeResponse {
    /**
     * 认证类型
     */
    String[] authType;

    /**
     * 是否需要鉴权
     */
    String isNeedAuth;

    /**
     * Hands out a copy, or an empty array when nothing was set, so a caller never gets null and
     * cannot change the stored array.
     */
    public String[] getAuthType() {
        return authType == null ? new String[0] : authType.clone();
    }

    public String getIsNeedAuth() {
        return isNeedAuth;
    }

    public void setAuthType(String[] authType) {
        this.authType = authType.clone();
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

}
