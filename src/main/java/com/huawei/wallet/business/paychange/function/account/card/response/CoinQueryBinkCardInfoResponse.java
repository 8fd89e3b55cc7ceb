/*
 * Response to a single bound-card query that extends PayChangeResponse with one BindCardInfo. The
 * getter returns it as stored, which is null if it was never set.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinQueryBinkCardInfoResponse extends PayChangeResponse {
    private BindCardInfo bankcardInfo;

    public CoinQueryBinkCardInfoResponse() {
    }

    public BindCardInfo getBankcardInfo() {
        return this.bankcardInfo;
    }

    public void setBankcardInfo(BindCardInfo bindCardInfo) {
        this.bankcardInfo = bindCardInfo;
    }
}
