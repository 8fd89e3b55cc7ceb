/*
 * Request bean with three strings: sysTransOrderNo, clientVersion and rstToken, the last matching
 * the field PayApplyResponse returns. Plain getters and setters store values unchanged and
 * unchecked, so unset fields stay null.
 */
package com.huawei.petalpayomni.checkout.request.queryorder.req;

public class QueryOrderRequest {
    private String sysTransOrderNo;
    private String clientVersion;
    private String rstToken;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getRstToken() {
        return rstToken;
    }

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setRstToken(String rstToken) {
        this.rstToken = rstToken;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
