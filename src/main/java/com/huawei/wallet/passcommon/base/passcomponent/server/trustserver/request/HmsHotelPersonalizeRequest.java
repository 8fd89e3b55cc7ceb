/*
 * Hotel personalization request that adds an HmsHotelPersonalizeBody and an appendInfo string to
 * HmsSpServerRequest and exposes the body's signing string.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import android.content.Context;

import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.body.HmsHotelPersonalizeBody;

public class HmsHotelPersonalizeRequest extends HmsSpServerRequest {
    private String appendInfo;
    private HmsHotelPersonalizeBody requestBody;

    public HmsHotelPersonalizeRequest(Context context, String urlBase) {
        super(context, urlBase);
    }

    public HmsHotelPersonalizeBody getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(HmsHotelPersonalizeBody requestBody) {
        this.requestBody = requestBody;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    /**
     * Returns an empty string when no body is set. Otherwise isWallet true picks prepareSignStr
     * and false picks prepareSignStrForNonPay. appendInfo is not part of this string.
     */
    @Override
    public String getRequestBodyStr(boolean isWallet) {
        if (this.requestBody == null) {
            return "";
        }
        if (isWallet) {
            return this.requestBody.prepareSignStr();
        }
        return this.requestBody.prepareSignStrForNonPay();
    }
}
