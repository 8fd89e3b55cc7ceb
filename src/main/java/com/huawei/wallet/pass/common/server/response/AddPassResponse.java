/*
 * Holds the add-pass reply: the return description and the server's transaction id.
 * AddPassTask.makeResponseData fills each one only when the reply has that key. The returnDesc
 * accessors override the base class to use the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class AddPassResponse extends CardServerBaseResponse {
    public String returnDesc;
    public String transactionId;

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
