/*
 * Response to the apply-card request, adding the created instance id to the shared card-server
 * response fields.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class ApplyCardResponse extends CardServerBaseResponse {
    public String instanceId;

    public String getInstanceId() {
        return this.instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }
}
