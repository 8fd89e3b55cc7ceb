/*
 * Request for the status of a bank card application, identified by an application id and an open
 * id on top of the CardServerBaseRequest fields.
 */
package com.huawei.wallet.oversea.apply.bankcard.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyBankCardStatusRequest extends CardServerBaseRequest {

    /**
     * Gson reads and writes this field under the JSON key appId, not under its Java name.
     */
    @SerializedName("appId")
    private String applicationId;
    private String openId;

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
