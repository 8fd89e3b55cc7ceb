/*
 * Response holder for opening an account, with an auth flag, a list of auth types and a
 * coinPetalTransId, each set and returned as is.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class OpenAccountResponse extends PayChangeResponse {
    private List<String> authType;
    private String coinPetalTransId;
    /**
     * False by default, so a response where setNeedAuth never ran reads as needing no auth.
     */
    private boolean isNeedAuth;

    /**
     * May return null; nothing here turns it into an empty list.
     */
    public List<String> getAuthType() {
        return this.authType;
    }

    public String getCoinPetalTransId() {
        return this.coinPetalTransId;
    }

    public boolean isNeedAuth() {
        return this.isNeedAuth;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setCoinPetalTransId(String coinPetalTransId) {
        this.coinPetalTransId = coinPetalTransId;
    }

    public void setNeedAuth(boolean isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }
}
