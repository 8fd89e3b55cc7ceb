/*
 * Reply to the finance-list query. getMFundInfos may return null, which FinanceListManager checks
 * before iterating.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryFinanceListResponse extends PayChangeResponse {
    private List<MFundInfo> mFundInfos;

    public List<MFundInfo> getMFundInfos() {
        return this.mFundInfos;
    }
}
