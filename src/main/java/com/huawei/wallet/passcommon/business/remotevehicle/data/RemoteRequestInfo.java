/*
 * Gson model for a single key and value pair of a request; both are kept as strings bound to the
 * identically named JSON keys and are left null when absent.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.data;

import com.google.gson.annotations.SerializedName;

public class RemoteRequestInfo {
    @SerializedName("requestKey")
    private String requestKey;
    @SerializedName("requestValue")
    private String requestValue;

    public String getRequestKey() {
        return this.requestKey;
    }

    public String getRequestValue() {
        return this.requestValue;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setRequestValue(String requestValue) {
        this.requestValue = requestValue;
    }
}
