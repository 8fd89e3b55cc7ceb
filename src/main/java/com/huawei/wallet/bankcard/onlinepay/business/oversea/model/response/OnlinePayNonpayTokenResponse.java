/*
 * Response holding a QR token and a wallet id, both strings returned as stored.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayNonpayTokenResponse extends BaseResponse {
    private static final String TAG = "OnlinePayNonpayTokenRes";
    /**
     * Both fields start as empty strings, so the getters return "" rather than null unless a
     * setter stores null.
     */
    private String qrToken = "";
    private String walletId = "";

    public String getQrToken() {
        return this.qrToken;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
