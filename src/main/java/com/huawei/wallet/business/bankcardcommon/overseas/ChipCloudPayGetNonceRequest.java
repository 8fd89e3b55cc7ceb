/*
 * Request for the nonce call, carrying only the session id, serialized as sessionId;
 * getRequestType names the call.
 */
package com.huawei.wallet.business.bankcardcommon.overseas;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseRequest;

public class ChipCloudPayGetNonceRequest extends BaseRequest {
    private static final String TAG = ChipCloudPayGetNonceRequest.class.getSimpleName();
    @SerializedName("sessionId")
    private String sessionId;

    @Override
    public String getRequestType() {
        return "cloudPay.get.nonce";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
