/*
 * Response bean that carries a list of QuickBindIssuerInfo entries and a flag for whether Petal
 * binding is allowed, on top of CardServerBaseResponse.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryQuickBindIssuerInfoResponse extends CardServerBaseResponse {
    /**
     * Starts as true, so an instance whose flag was never set reports that binding is allowed;
     * only setAllowBindPetal(false) turns it off.
     */
    private boolean isAllowBindPetal = true;
    private List<QuickBindIssuerInfo> quickBindBankInfos;

    public List<QuickBindIssuerInfo> getQuickBindBankInfos() {
        return this.quickBindBankInfos;
    }

    public boolean isAllowBindPetal() {
        return this.isAllowBindPetal;
    }

    public void setAllowBindPetal(boolean isAllowBindPetal) {
        this.isAllowBindPetal = isAllowBindPetal;
    }

    public void setQuickBindBankInfos(List<QuickBindIssuerInfo> quickBindBankInfos) {
        this.quickBindBankInfos = quickBindBankInfos;
    }
}
