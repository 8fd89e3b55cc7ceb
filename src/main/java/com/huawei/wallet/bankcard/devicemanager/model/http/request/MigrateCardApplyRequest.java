/*
 * Request model for the migrate.card.apply command. Its own cplc and deviceId are filled from the
 * ESE API when the object is constructed. The caller supplies the migration mode, the source
 * card's aid and card reference id, and the cplc and deviceId of both the source and the target
 * device. Password fields come from setClientPass in BasePayPassRequest.
 */
package com.huawei.wallet.bankcard.devicemanager.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class MigrateCardApplyRequest extends BasePayPassRequest {
    /**
     * Mode values a caller can pass to setMigrateType. Nothing in this class checks that
     * migrateType is one of them, and there is no constant for 3.
     */
    public static final int MIGRATE_MODE_1 = 1;
    public static final int MIGRATE_MODE_2 = 2;
    public static final int MIGRATE_MODE_4 = 4;
    @SerializedName("cplc")
    private String cplc = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion();
    @SerializedName("deviceId")
    private String deviceId = ESEApiFactory.createEseApi(BaseCommonContext.getContext()).getAppVersion();
    @SerializedName("migrateType")
    private int migrateType;
    @SerializedName("sourceAid")
    private String sourceAid;
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("sourceCplc")
    private String sourceCplc;
    @SerializedName("sourceDeviceId")
    private String sourceDeviceId;
    /**
     * targetCplc and targetDeviceId are separate from cplc and deviceId; this class does not copy
     * one into the other.
     */
    @SerializedName("targetCplc")
    private String targetCplc;
    @SerializedName("targetDeviceId")
    private String targetDeviceId;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getMigrateType() {
        return this.migrateType;
    }

    public String getSourceAid() {
        return this.sourceAid;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    @Override
    public String getRequestCmd() {
        return "migrate.card.apply";
    }

    public String getSourceCplc() {
        return this.sourceCplc;
    }

    public String getSourceDeviceId() {
        return this.sourceDeviceId;
    }

    public String getTargetCplc() {
        return this.targetCplc;
    }

    public String getTargetDeviceId() {
        return this.targetDeviceId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMigrateType(int migrateType) {
        this.migrateType = migrateType;
    }

    public void setSourceAid(String sourceAid) {
        this.sourceAid = sourceAid;
    }

    public void setSourceCplc(String sourceCplc) {
        this.sourceCplc = sourceCplc;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public void setTargetCplc(String targetCplc) {
        this.targetCplc = targetCplc;
    }

    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }
}
