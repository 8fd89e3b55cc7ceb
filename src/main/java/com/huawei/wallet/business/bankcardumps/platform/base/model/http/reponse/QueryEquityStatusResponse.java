package com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to the equity authorisation status query: authFlag holds the user's authorisation state
 * for the industry asked about.
 */
@KeepNotProguard
public class QueryEquityStatusResponse extends CardServerBaseResponse {
    private String authFlag;

    public String getAuthFlag() {
        return authFlag;
    }
}
