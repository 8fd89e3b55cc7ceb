/*
 * Request for deleting a pass, identified by passId and passCode, with a transactionId.
 * PassServer.deletePass sends it as given.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class DeletePassRequest extends BaseLibCardServerBaseRequest {
    public String passCode;
    public String passId;
    /**
     * Null until setTransactionId is called.
     */
    public String transactionId;

    public String getPassId() {
        return this.passId;
    }

    public String getPassCode() {
        return this.passCode;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
