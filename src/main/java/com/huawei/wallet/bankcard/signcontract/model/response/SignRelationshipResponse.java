/*
 * Returns the withhold contracts bound to a device over a different CardServerBaseResponse class
 * from the one the other responses extend, though it still exposes returnCode. The list is null
 * until set, and on returnCode 0 SignRelationshipImpl forwards it unchanged.
 */
package com.huawei.wallet.bankcard.signcontract.model.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.signcontract.model.bean.WithholdContract;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SignRelationshipResponse extends CardServerBaseResponse {
    private List<WithholdContract> withholdContracts;

    public List<WithholdContract> getWithholdContracts() {
        return this.withholdContracts;
    }

    public void setWithholdContracts(List<WithholdContract> withholdContracts) {
        this.withholdContracts = withholdContracts;
    }
}
