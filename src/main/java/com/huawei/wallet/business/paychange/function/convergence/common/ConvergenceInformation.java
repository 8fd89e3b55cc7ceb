/*
 * Extends the main data query response with a list of bank entries; the setter keeps the list
 * reference it is given, and the field is null until set.
 */
package com.huawei.wallet.business.paychange.function.convergence.common;

import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.function.account.create.entity.BankInfo;

import java.util.List;

public class ConvergenceInformation extends QueryMainDataResponse {
    public List<BankInfo> bankInfoList;

    public List<BankInfo> getBankInfoList() {
        return this.bankInfoList;
    }

    public void setBankInfoList(List<BankInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
