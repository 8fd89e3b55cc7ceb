/*
 * Response listing supported card issuers: it extends PayChangeResponse with one list of
 * BindCardInfo, stored by reference and returned as is. The getter therefore gives null, not an
 * empty list, when nothing was set.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QuerySupportIssuerResponse extends PayChangeResponse {
    private List<BindCardInfo> bankInfos;

    public QuerySupportIssuerResponse() {
    }

    public List<BindCardInfo> getBankInfos() {
        return this.bankInfos;
    }

    public void setBankInfos(List<BindCardInfo> bankInfos) {
        this.bankInfos = bankInfos;
    }
}
