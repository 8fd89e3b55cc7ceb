/*
 * Request model with no fields of its own: the constructor copies issuer id, aid, cplc, device
 * model and chip manufacturer onto the inherited base request.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class GetCardMetaDataRequest extends ServerAccessBaseRequest {
    public GetCardMetaDataRequest(String issuerID, String aid, String cplc, String deviceModel, String manuFacturer) {
        setIssuerId(issuerID);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(manuFacturer);
    }
}
