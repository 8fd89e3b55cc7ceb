/*
 * Request model whose constructor fills the base request's issuer id, aid, cplc, device model and
 * chip manufacturer, and which adds one serverSession string.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class GetServerSessionRequest extends ServerAccessBaseRequest {
    /**
     * Null after construction. Set it through setServerSession or directly, since the field is
     * public.
     */
    public String serverSession;

    public GetServerSessionRequest(String issuerID, String aid, String cplc, String deviceModel, String manuFacturer) {
        setIssuerId(issuerID);
        setAppletAid(aid);
        setCplc(cplc);
        setDeviceModel(deviceModel);
        setSeChipManuFacturer(manuFacturer);
    }

    public String getServerSession() {
        return this.serverSession;
    }

    public void setServerSession(String serverSession) {
        this.serverSession = serverSession;
    }
}
