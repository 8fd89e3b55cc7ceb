/*
 * Wraps an UpdatePassRequestBody in a single requestBody field, placing the body one level below
 * the top of the request object.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UpdatePassRequest {
    private UpdatePassRequestBody requestBody;

    public UpdatePassRequestBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(UpdatePassRequestBody requestBody) {
        this.requestBody = requestBody;
    }
}
