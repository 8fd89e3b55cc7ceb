/*
 * Request for querying the service mode: the issuer ID and CPLC go to BaseRequest setters, and the
 * client version is held in this class.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class QueryServiceModeRequest extends BaseRequest {

    private String clientVersion;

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


}
