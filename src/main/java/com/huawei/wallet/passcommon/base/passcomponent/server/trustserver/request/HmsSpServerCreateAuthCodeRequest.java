/*
 * Auth code creation request that wraps an HmsSpServerCreateAuthCodeBody for HmsSpServerRequest.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerCreateAuthCodeBody;

public class HmsSpServerCreateAuthCodeRequest extends HmsSpServerRequest {
    private HmsSpServerCreateAuthCodeBody requestBody;

    public HmsSpServerCreateAuthCodeRequest(Context context, String urlBase) {
        super(context, urlBase);
    }

    public HmsSpServerCreateAuthCodeBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(HmsSpServerCreateAuthCodeBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Ignores isWallet: a set body always yields prepareSignStr, so there is no non-pay variant,
     * and a missing body yields an empty string.
     */
    @Override
    public String getRequestBodyStr(boolean isWallet) {
        if (this.requestBody != null) {
            return this.requestBody.prepareSignStr();
        }
        return "";
    }
}
