package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * The account's real-name state ("0", "1", "2"; see Constants.RealNameStates), filled by Gson.
 */
@KeepNotProguard
public class RealNameStatesResponse extends CardServerBaseResponse {
    private String state;

    public String getState() {
        return state;
    }
}
