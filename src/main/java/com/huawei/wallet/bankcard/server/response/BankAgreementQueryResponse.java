/*
 * Reply of the bank agreement query, holding its agreements as a list on top of the shared base
 * response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankAgreementQueryResponse extends CardServerBaseResponse {
    /**
     * Package access, so code in this package can read it without the getter; the getter hands
     * back this same list, not a copy.
     */
    List<BankAgreement> bankAgreements;

    public List<BankAgreement> getBankAgreements() {
        return this.bankAgreements;
    }

    public void setBankAgreements(List<BankAgreement> paramList) {
        this.bankAgreements = paramList;
    }
}
