/*
 * Holds a client version string and sysTransOrderNo for a cancel-order request, with plain
 * accessors and no validation, so unset fields stay null.
 */
package com.huawei.petalpayomni.checkout.request.cancelorder.req;

public class CancelOrderRequest {
    private String clientVersion;

    private String sysTransOrderNo;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
