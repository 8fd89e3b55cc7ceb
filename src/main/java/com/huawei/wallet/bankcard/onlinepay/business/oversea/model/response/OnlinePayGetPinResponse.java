package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Answer to the PIN mode query: result "1" means the payment goes on without a PIN.
 */
@KeepNotProguard
public class OnlinePayGetPinResponse extends CardServerBaseResponse {
    private String result;

    public String getResult() {
        return this.result;
    }
}
