package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Checks a card number; sdkNotReady tells the server the HCE SDK is not ready on this device.
 */
public class AppCheckCardRequest extends BaseRequest {
    @SerializedName("accountInfo")
    private String accountInfo;
    @SerializedName("sdkNotReady")
    private boolean sdkNotReady;

    public AppCheckCardRequest(String accountInfo, boolean sdkNotReady) {
        this.accountInfo = accountInfo;
        this.sdkNotReady = sdkNotReady;
    }

    @Override
    public String getRequestCmd() {
        return "app.check.card";
    }
}
