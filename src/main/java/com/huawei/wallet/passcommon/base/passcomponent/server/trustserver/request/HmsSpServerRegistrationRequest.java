/*
 * Registration request that attaches an HmsSpServerRequestBody to HmsSpServerRequest.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerRequestBody;

public class HmsSpServerRegistrationRequest extends HmsSpServerRequest {
    private HmsSpServerRequestBody requestBody;

    public HmsSpServerRegistrationRequest(Context context, String urlBase) {
        super(context, urlBase);
    }

    public HmsSpServerRequestBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(HmsSpServerRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * A missing body yields an empty string whatever isWallet is. Otherwise isWallet chooses
     * between prepareSignStr and prepareSignStrForNonPay.
     */
    @Override
    public String getRequestBodyStr(boolean isWallet) {
        if (this.requestBody != null) {
            if (isWallet) {
                return this.requestBody.prepareSignStr();
            }
            return this.requestBody.prepareSignStrForNonPay();
        }
        return "";
    }
}
