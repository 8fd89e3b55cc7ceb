/*
 * Gson-mapped reply to a cross-device card delete, built on BaseResponse, returning
 * sourceCardInfos with the same OldCardInfo element type that the delete request sends.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.List;

public class DeleteCrossDeviceCardsResponse extends BaseResponse {
    /**
     * If the reply has no such key, the list stays null, so callers must check it before
     * iterating.
     */
    @SerializedName("sourceCardInfos")
    private List<DeleteCrossDeviceCardsRequest.OldCardInfo> sourceCardInfos;

    public List<DeleteCrossDeviceCardsRequest.OldCardInfo> getSourceCardInfos() {
        return this.sourceCardInfos;
    }

    public void setSourceCardInfos(List<DeleteCrossDeviceCardsRequest.OldCardInfo> sourceCardInfos2) {
        this.sourceCardInfos = sourceCardInfos2;
    }
}
