/*
 * Reply carrying the list of bank card configurations, added to the shared card server base
 * response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.server.response.model.BankCardConfig;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetBankCardConfigResponse extends CardServerBaseResponse {
    /**
     * Null until set; the getter returns this list itself, not a copy.
     */
    private List<BankCardConfig> bankConfigs;

    public List<BankCardConfig> getBankConfigs() {
        return this.bankConfigs;
    }

    public void setBankConfigs(List<BankCardConfig> paramList) {
        this.bankConfigs = paramList;
    }
}
