/*
 * Request body for fetching an open id from the card server. It adds a module, an spId and a
 * boolean flag to the fields inherited from CardServerBaseRequest.
 */
package com.huawei.wallet.oversea.apply.bankcard.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ApplyBankCardGetOpenIdRequest extends CardServerBaseRequest {

    /**
     * Stays false until setDataToTableFlag is called, since it is a primitive with no initializer.
     */
    private boolean dataToTableFlag;
    private String module;
    private String spId;

    public String getModule() {
        return this.module;
    }

    public String getSpId() {
        return this.spId;
    }

    public boolean isDataToTableFlag() {
        return this.dataToTableFlag;
    }

    public void setDataToTableFlag(boolean dataToTableFlag) {
        this.dataToTableFlag = dataToTableFlag;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
