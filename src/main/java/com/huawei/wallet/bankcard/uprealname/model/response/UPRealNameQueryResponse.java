/*
 * Carries one realNameFlag on top of the common card-server reply fields, read through
 * isRealNameFlag and written through its setter.
 */
package com.huawei.wallet.bankcard.uprealname.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPRealNameQueryResponse extends CardServerBaseResponse {
    private boolean realNameFlag;

    public boolean isRealNameFlag() {
        return this.realNameFlag;
    }

    public void setRealNameFlag(boolean realNameFlag) {
        this.realNameFlag = realNameFlag;
    }
}
