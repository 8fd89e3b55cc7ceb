/*
 * Request model whose constructor fills issuer id, aid, cplc, device model and chip manufacturer
 * on the base request. It adds a serverSession string and exposes a public PROVISION string
 * constant to callers.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerGetServerSessionRequest extends ServerAccessBaseRequest {
    public static final String PROVISION = "provision";
    /**
     * Null after construction until setServerSession or a direct write fills it.
     */
    public String serverSession;

    public ServerGetServerSessionRequest(String issuerID, String aid, String cplc, String deviceModel,
            String manuFacturer) {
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
