/*
 * Personalization request that adds an HmsSpServerPersonalizeBody and an appendInfo string to
 * HmsSpServerRequest.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsSpServerPersonalizeBody;

public class HmsSpServerPersonalizeRequest extends HmsSpServerRequest {
    private String appendInfo;
    private HmsSpServerPersonalizeBody requestBody;

    public HmsSpServerPersonalizeRequest(Context context, String urlBase) {
        super(context, urlBase);
    }

    public HmsSpServerPersonalizeBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(HmsSpServerPersonalizeBody requestBody) {
        this.requestBody = requestBody;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    /**
     * With a body set, isWallet true gives prepareSignStr and false gives prepareSignStrForNonPay.
     * With no body the result is an empty string whatever isWallet is. appendInfo never enters
     * this string.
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
