/*
 * Request built on UnionPayQuickPassAuthBaseRequest that adds a single list of
 * BankAgreementQueryInfo entries. The setter keeps the caller's list reference, so later edits to
 * that list show up in the request.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.request.UnionPayQuickPassAuthBaseRequest;
import com.huawei.wallet.bankcard.server.request.model.BankAgreementQueryInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankAgreementQueryRequest extends UnionPayQuickPassAuthBaseRequest {
    private List<BankAgreementQueryInfo> bankInfoList;

    public List<BankAgreementQueryInfo> getBankInfoList() {
        return this.bankInfoList;
    }

    public void setBankInfoList(List<BankAgreementQueryInfo> bankInfoList) {
        this.bankInfoList = bankInfoList;
    }
}
