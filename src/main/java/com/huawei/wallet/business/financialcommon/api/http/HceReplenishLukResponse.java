/*
 * Reply to the luk replenishment request. Gson fills tokenLuks from the reply's tokenLuks array,
 * next to the shared BaseResponse fields, and leaves it null when the key is absent.
 */
package com.huawei.wallet.business.financialcommon.api.http;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.base.bundle.hce.TokenKeyType;

import java.util.List;

public class HceReplenishLukResponse extends BaseResponse
{
    @SerializedName("tokenLuks")
    private List<TokenKeyType> tokenLuks;

    public List<TokenKeyType> getTokenLuks() {
        return this.tokenLuks;
    }

    public void setTokenLuks(List<TokenKeyType> tokenLuks) {
        this.tokenLuks = tokenLuks;
    }
}
