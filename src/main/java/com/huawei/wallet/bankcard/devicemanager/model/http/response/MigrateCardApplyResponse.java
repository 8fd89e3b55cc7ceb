/*
 * Gson-mapped reply to a card migration apply call, built on BaseResponse, carrying the
 * migrateCardId string from the reply body.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

public class MigrateCardApplyResponse extends BaseResponse {
    public static final String MIGRATE_CODE = "I07";
    /**
     * Stays null if the reply lacks the key.
     */
    @SerializedName("migrateCardId")
    private String migrateCardId;

    public String getMigrateCardId() {
        return this.migrateCardId;
    }

    public void setMigrateCardId(String migrateCardId2) {
        this.migrateCardId = migrateCardId2;
    }
}
