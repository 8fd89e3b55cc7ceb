/*
 * Response holder carrying one AccountInfo as userInfo, stored and returned by reference with no
 * copy.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinAccountUserInfoQueryResponse extends PayChangeResponse {
    private AccountInfo userInfo;

    /**
     * Returns null until setUserInfo has been called.
     */
    public AccountInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(AccountInfo accountInfo) {
        this.userInfo = accountInfo;
    }
}
