/*
 * Plain holder for the check code and request id of an eID identification, delivered through
 * EidReadCardCallback.
 */
package com.huawei.wallet.stub.eidsdk;

public class EidIdentifyResult {
    private String checkCode;

    private String reqid;

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getReqid() {
        return reqid;
    }

    public void setReqid(String reqid) {
        this.reqid = reqid;
    }
}
