/*
 * Request for the component list of one issuer: the issuer accessors are overridden onto a local
 * field, and timeStamp is a long that stays 0 until set.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.request;

public class SAQueryIssuerComponentListRequest extends BaseRequest {

    private String issuerId;

    private long timeStamp;

    @Override
    public String getIssuerId() {
        return issuerId;
    }

    @Override
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
