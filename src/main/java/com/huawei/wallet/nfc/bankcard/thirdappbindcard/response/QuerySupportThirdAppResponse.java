/*
 * Reply to bank.app.list, holding the bankAppInfos JSON array as ThirdAppInfoItem entries; Gson
 * leaves the list null when the key is absent.
 */
package com.huawei.wallet.nfc.bankcard.thirdappbindcard.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.dbmanager.ThirdAppInfoItem;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.List;

public class QuerySupportThirdAppResponse extends BaseResponse {

    @SerializedName("bankAppInfos")
    private List<ThirdAppInfoItem> bankAppInfos;

    public List<ThirdAppInfoItem> getBankAppInfos() {
        return bankAppInfos;
    }

    public void setBankAppInfos(List<ThirdAppInfoItem> bankAppInfos) {
        this.bankAppInfos = bankAppInfos;
    }
}
