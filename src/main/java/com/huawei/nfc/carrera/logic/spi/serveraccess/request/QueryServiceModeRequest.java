package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class QueryServiceModeRequest extends BaseRequest {

    private String clientVersion;

    /**
     * Only issuer, CPLC and client version are set. Other BaseRequest fields keep their defaults.
     */
    public QueryServiceModeRequest(String issuerId, String cplc, String clientVersion) {
        setIssuerId(issuerId);
        setCplc(cplc);
        this.clientVersion = clientVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    private String issuerId;
    private String cplc;

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
