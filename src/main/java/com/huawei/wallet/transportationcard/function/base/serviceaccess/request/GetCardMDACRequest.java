/*
 * Request model whose constructor copies issuer id, aid, cplc, device model and chip manufacturer
 * onto the inherited base request. It adds mdacData and partnerId, which stay null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class GetCardMDACRequest extends ServerAccessBaseRequest {
    /**
     * Public fields that callers can read or write directly as well as through the accessors; the
     * constructor leaves both null.
     */
    public String mdacData;
    public String partnerId;

    public GetCardMDACRequest(String issuerID, String aid, String cplc, String deviceModel, String manuFacturer) {
        setIssuerId(issuerID);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(manuFacturer);
    }

    public String getMdacData() {
        return mdacData;
    }

    public void setMdacData(String mdacData) {
        this.mdacData = mdacData;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
