/*
 * Request model for migrate.card.cancel, naming the migration to cancel by migrateCardId together
 * with a device id. Unlike the other migrate requests, it extends BaseRequest directly and so
 * carries no password fields.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MigrateCardCancelRequest extends BaseRequest {
    @SerializedName("deviceId")
    private String deviceId = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion();
    @SerializedName("migrateCardId")
    private String migrateCardId;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    @Override
    public String getRequestCmd() {
        return "migrate.card.cancel";
    }
}
