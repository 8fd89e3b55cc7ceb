/*
 * Holds the three string inputs of a signed order-result query: the client version, the payment
 * result token and the checkout order number. Each is set and read through plain accessors with no
 * checks, so any field may stay null.
 */
package com.huawei.petalpayomni.checkout.request.querysignorder.req;

public class QueryOrderSignRequest {
    // 客户端版本号
    private String clientVersion;

    // 支付结果签名体
    private String rstToken;

    // 收银台订单号
    private String sysTransOrderNo;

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
