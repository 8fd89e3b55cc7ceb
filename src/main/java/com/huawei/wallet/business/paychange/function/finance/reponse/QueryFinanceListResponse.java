/*
 * Carries the result of a finance product list query: a subscription flag kept as a string and the
 * list of fund details. It extends PayChangeResponse and only stores and returns these values.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryFinanceListResponse extends PayChangeResponse {
    private String isAlreadySubscribe;

    private List<MFundInfo> mFundInfos;

    public String getIsAlreadySubscribe() {
        return this.isAlreadySubscribe;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * response; it is null when unset.
     */
    public List<MFundInfo> getmFundInfos() {
        return this.mFundInfos;
    }

    public void setIsAlreadySubscribe(String isAlreadySubscribe) {
        this.isAlreadySubscribe = isAlreadySubscribe;
    }

    public void setmFundInfos(List<MFundInfo> mFundInfos) {
        this.mFundInfos = mFundInfos;
    }
}
