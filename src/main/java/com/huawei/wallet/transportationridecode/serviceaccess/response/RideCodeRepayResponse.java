/*
 * Adds one repay result string to CardServerBaseResponse, which can be read or written as a public
 * field or through its accessors.
 */
package com.huawei.wallet.transportationridecode.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class RideCodeRepayResponse extends CardServerBaseResponse {
    public String repayResult;

    public String getRepayResult() {
        return this.repayResult;
    }

    public void setRepayResult(String repayResult) {
        this.repayResult = repayResult;
    }
}
