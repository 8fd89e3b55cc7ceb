/*
 * The response to LUK replenishment. Gson fills tokenLuks from the "tokenLuks" field, leaving it
 * null when the field is absent, and its element type matches the key list that replenishTokenLUK
 * takes.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.valdenix.hcesdk.mpp.comm.message.TokenKeyType;

import java.util.List;

public class HceReplenishLukResponse extends BaseResponse {
    @SerializedName("tokenLuks")
    private List<TokenKeyType> tokenLuks;

    public List<TokenKeyType> getTokenLuks() {
        return this.tokenLuks;
    }

    public void setTokenLuks(List<TokenKeyType> tokenLuks) {
        this.tokenLuks = tokenLuks;
    }
}
