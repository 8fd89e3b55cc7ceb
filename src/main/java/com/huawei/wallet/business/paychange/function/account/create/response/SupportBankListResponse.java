/*
 * Response holder carrying one list of SupportBankInfo entries, stored and returned by reference.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.SupportBankInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SupportBankListResponse extends PayChangeResponse {
    private List<SupportBankInfo> bankInfos;

    /**
     * Returns the list itself or null; changes a caller makes to it also change this response.
     */
    public List<SupportBankInfo> getBankInfos() {
        return this.bankInfos;
    }

    public void setBankInfos(List<SupportBankInfo> bankInfos) {
        this.bankInfos = bankInfos;
    }
}
