/*
 * Server reply to a transaction query, filled by Gson. transDetails holds the returned items and
 * transTag a tag string, while the return code, standard code and error info come from
 * BaseResponse.
 */
package com.huawei.wallet.business.bankcardumps.transaction.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;

import java.util.ArrayList;
import java.util.List;

public class UMPSTransactionResponse extends BaseResponse {
    @SerializedName("transDetails")
    private List<UMPSTransactionItem> transDetails = new ArrayList<>(0);
    @SerializedName("transTag")
    private String transTag;

    public List<UMPSTransactionItem> getTransDetails() {
        return this.transDetails;
    }

    public String getTransTag() {
        return this.transTag;
    }

    public void setTransDetails(List<UMPSTransactionItem> transDetails) {
        this.transDetails = transDetails;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }
}
