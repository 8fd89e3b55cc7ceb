/*
 * Request for an issuer component list, keyed by a list number and a list version.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class SAQueryIssuerComponentListRequest extends BaseRequest {
    public String listNo;

    public long listVersion;

    public long getListVersion() {
        return this.listVersion;
    }

    public void setListVersion(long listVersion) {
        this.listVersion = listVersion;
    }

    /**
     * The session id accessors are overridden to use listNo, so getSessionId returns the list
     * number and setSessionId changes it.
     */
    @Override
    public String getSessionId() {
        return this.listNo;
    }

    @Override
    public void setSessionId(String listNo) {
        this.listNo = listNo;
    }
}
