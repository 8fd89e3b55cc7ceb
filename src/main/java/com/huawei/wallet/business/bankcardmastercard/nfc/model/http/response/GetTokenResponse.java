/*
 * Gson model that holds a single tokenStatus string, with constants for the codes it may carry.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class GetTokenResponse extends BaseResponse {
    /**
     * The codes are strings, so compare them with equals; a value outside "1" to "4", or null,
     * matches none of them.
     */
    public static final String CARD_NO_ACTIVATE = "1";
    public static final String CARD_ACTIVATED = "2";
    public static final String CARD_SUSPENDED = "3";
    public static final String CARD_STOP_FOREVER = "4";
    @SerializedName(value = "tokenStatus")
    private String tokenStatus;

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }
}
