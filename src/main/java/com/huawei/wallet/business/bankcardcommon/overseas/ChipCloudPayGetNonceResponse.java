/*
 * Response for the nonce call, exposing the nonce that Gson reads from JSON; toString shows only
 * the return code.
 */
package com.huawei.wallet.business.bankcardcommon.overseas;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseResponse;

public class ChipCloudPayGetNonceResponse extends BaseResponse {
    @SerializedName("nonce")
    private String nonce;

    public String getNonce() {
        return this.nonce;
    }

    @Override
    public String toString() {
        return "ChipCloudPayGetNonceResponse{ return code='" + getReturnCode() + "',}";
    }
}
