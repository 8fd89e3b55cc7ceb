/*
 * Request variant sent when CommonUtil.isDeviceUnsupported() is true; it carries the value
 * returned by queryCplc(), serialized under the key cplc.
 */
package com.huawei.wallet.business.bankcardumps.transaction.request;

import com.google.gson.annotations.SerializedName;

public class PayUMPSTransactionRequest extends BaseUMPSTransactionRequest {
    @SerializedName("cplc")
    String cplc;

    public PayUMPSTransactionRequest(String cplc) {
        this.cplc = cplc;
    }

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
