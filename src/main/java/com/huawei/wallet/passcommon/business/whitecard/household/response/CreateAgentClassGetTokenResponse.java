/*
 * Response to the create-agent-class request, adding the returned token to the shared card-server
 * response fields.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CreateAgentClassGetTokenResponse extends CardServerBaseResponse {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
}
