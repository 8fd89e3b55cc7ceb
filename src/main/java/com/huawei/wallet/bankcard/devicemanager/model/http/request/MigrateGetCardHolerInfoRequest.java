/*
 * Request model for migrate.get.cardholder.info, asking about the card in one migration by
 * migrateCardId. Its cplc and deviceId are filled from the ESE API at construction, and password
 * fields come from setClientPass in BasePayPassRequest.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MigrateGetCardHolerInfoRequest extends BasePayPassRequest {
    @SerializedName("cplc")
    private String cplc = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion();
    @SerializedName("deviceId")
    private String deviceId = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion();
    /**
     * Has no default and stays null until setMigrateCardId is called; nothing here checks it
     * before sending.
     */
    @SerializedName("migrateCardId")
    private String migrateCardId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    @Override
    public String getRequestCmd() {
        return "migrate.get.cardholder.info";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }
}
