/*
 * Request model whose constructor copies issuer id, aid, cplc, device model and chip manufacturer
 * onto the base request. It adds syncData and partnerId, both null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerSyncCardRequest extends ServerAccessBaseRequest {
    /**
     * Public fields readable and writable directly as well as through the accessors; neither is
     * filled by the constructor.
     */
    public String syncData;
    public String partnerId;

    public ServerSyncCardRequest(String issuerID, String aid, String cplc, String deviceModel, String manuFacturer) {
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

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
