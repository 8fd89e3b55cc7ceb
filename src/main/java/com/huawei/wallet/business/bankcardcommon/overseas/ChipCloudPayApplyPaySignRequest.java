/*
 * Request body for the pay-sign call. Gson serializes its three fields under the names merId,
 * sessionId and payInfo, and getRequestType names the remote call. The fields are written only
 * through setters and have no getters here.
 */
package com.huawei.wallet.business.bankcardcommon.overseas;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseRequest;

public class ChipCloudPayApplyPaySignRequest extends BaseRequest {
    private static final String TAG = ChipCloudPayApplyPaySignRequest.class.getSimpleName();
    @SerializedName("merId")
    private String merchantId;
    @SerializedName("sessionId")
    private String sessionId;
    @SerializedName("payInfo")
    private String payInfo;

    @Override
    public String getRequestType() {
        return "cloudPay.apply.paySign";
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
