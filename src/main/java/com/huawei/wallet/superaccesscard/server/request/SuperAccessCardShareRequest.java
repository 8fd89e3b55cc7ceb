/*
 * Wraps a single SuperAccessCardShareTokenRequestBody for the share-token call; the body starts
 * null and is set only through setRequestBody, without checks.
 */
package com.huawei.wallet.superaccesscard.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.superaccesscard.server.entity.SuperAccessCardShareTokenRequestBody;

public class SuperAccessCardShareRequest extends BaseLibCardServerBaseRequest {
    private SuperAccessCardShareTokenRequestBody requestBody;

    public SuperAccessCardShareTokenRequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(SuperAccessCardShareTokenRequestBody requestBody) {
        this.requestBody = requestBody;
    }
}
