/*
 * Response holder carrying one CoinBankBean under the name coinBank, stored and returned by
 * reference.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinBankInfoQueryResponse extends PayChangeResponse {
    private CoinBankBean coinBank;

    /**
     * Can return null when no bank bean has been set, so callers check before reading it.
     */
    public CoinBankBean getCoinBank() {
        return this.coinBank;
    }

    public void setCoinBank(CoinBankBean coinBankBean) {
        this.coinBank = coinBankBean;
    }
}
