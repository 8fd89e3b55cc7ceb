/*
 * Response object carrying a list of bank stop-service entries. The getter returns the stored list
 * itself, not a copy, and that list is null when it was never set.
 */
package com.huawei.wallet.business.huaweicard.function.detail.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.detail.entity.BankStopServiceInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HCardBankStopServiceResponse extends HuaweiCardBaseResponse {
    private List<BankStopServiceInfo> bankStopServiceInfos;

    public List<BankStopServiceInfo> getBankStopServiceInfos() {
        return this.bankStopServiceInfos;
    }

    public void setBankStopServiceInfos(List<BankStopServiceInfo> bankStopServiceInfos) {
        this.bankStopServiceInfos = bankStopServiceInfos;
    }
}
