/*
 * Response for the pay-sign call, with three string fields that Gson fills from aesSecret,
 * orderInfo and tokenInfo and that are read through getters. toString reports only the return
 * code, so logging it leaves those values out.
 */
package com.huawei.wallet.business.bankcardcommon.overseas;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardcommon.api.http.BaseResponse;

public class ChipCloudPayApplyPaySignResponse extends BaseResponse {
    @SerializedName("aesSecret")
    private String aesSecret;
    @SerializedName("orderInfo")
    private String orderInfo;
    @SerializedName("tokenInfo")
    private String tokenInfo;

    public String getAesSecret() {
        return this.aesSecret;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public String getTokenInfo() {
        return this.tokenInfo;
    }

    @Override
    public String toString() {
        return "ChipCloudPayApplyPaySignResponse{ return code='" + getReturnCode() + "}";
    }
}
