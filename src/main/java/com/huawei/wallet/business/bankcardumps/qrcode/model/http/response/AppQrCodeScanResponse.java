/*
 * Adds the merchant name, read from the JSON key "merchantName", to the shared QR-code scan
 * response; the app pay path hands the whole object to the view on success.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.umps.model.QrCodeScanResponse;

public class AppQrCodeScanResponse extends QrCodeScanResponse {

    @SerializedName("merchantName")
    private String merchantName;

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
