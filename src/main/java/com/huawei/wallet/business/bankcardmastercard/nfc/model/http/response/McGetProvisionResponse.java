/*
 * Gson model whose only payload is a list of McAPDUCommand objects read from the apduResponses
 * key.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McAPDUCommand;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.List;

public class McGetProvisionResponse extends BaseResponse {
    /**
     * Null when the key is absent; otherwise Gson fills the list in the order of the JSON array.
     */
    @SerializedName(value = "apduResponses")
    private List<McAPDUCommand> apduResponses;

    public List<McAPDUCommand> getApduResponses() {
        return apduResponses;
    }

    public void setApduResponses(List<McAPDUCommand> apduResponses) {
        this.apduResponses = apduResponses;
    }
}
