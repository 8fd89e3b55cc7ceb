/*
 * Extends the base scan request with a CPLC string, which Gson writes under the "cplc" key.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.base.BaseQrCodeScanRequest;

public class NfcQrCodeScanRequest extends BaseQrCodeScanRequest {
    @SerializedName("cplc")
    private String cplc;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc2) {
        this.cplc = cplc2;
    }
}
