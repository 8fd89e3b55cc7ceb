package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Lists the user's UMPS no-pay cards; the header alone identifies the user.
 */
public class GetCardListRequest extends BaseRequest {
    @SerializedName("cardBrand")
    private String cardBrand = "12";

    @Override
    public String getRequestCmd() {
        return "get.card.list";
    }
}
