package com.huawei.wallet.business.paychange.function.zeroquota.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Zero-quota account: the locked balance and whether the account is open.
 */
@KeepNotProguard
public class CoinZeroQuotaAccountQueryResponse extends PayChangeResponse {
    private String lockBalance;

    private boolean openStatus;

    public String getLockBalance() {
        return lockBalance;
    }

    public boolean getOpenStatus() {
        return openStatus;
    }
}
