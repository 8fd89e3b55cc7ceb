/*
 * Response holder with a single bank entry and a list of bank entries, each set and read as is;
 * both are null when not set.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankListResponse extends PayChangeResponse {
    private BankInfo bankInfo;
    private List<BankInfo> bankInfoList;

    public BankInfo getBankInfo() {
        return this.bankInfo;
    }

    /**
     * Returns the stored list itself, which can be null, so callers should check before iterating.
     */
    public List<BankInfo> getBankInfoList() {
        return this.bankInfoList;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public void setBankInfoList(List<BankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
