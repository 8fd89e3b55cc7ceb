/*
 * Request model whose constructor copies issuer id, aid, cplc, device model and chip manufacturer
 * onto the base request, and which adds one syncData string.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class SyncCardRequest extends ServerAccessBaseRequest {
    /**
     * Null after construction. Fill it through setSyncData or directly, since the field is public.
     */
    public String syncData;

    public SyncCardRequest(String issuerID, String aid, String cplc, String deviceModel, String manuFacturer) {
        setIssuerId(issuerID);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(manuFacturer);
    }

    public String getSyncData() {
        return syncData;
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }
}
