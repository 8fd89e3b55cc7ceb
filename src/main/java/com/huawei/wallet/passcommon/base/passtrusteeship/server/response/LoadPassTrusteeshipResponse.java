/*
 * Response bean whose returnDesc getter and setter override the base response's, keeping the
 * description in this class's own public field.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class LoadPassTrusteeshipResponse extends CardServerBaseResponse {
    public String returnDesc;

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
