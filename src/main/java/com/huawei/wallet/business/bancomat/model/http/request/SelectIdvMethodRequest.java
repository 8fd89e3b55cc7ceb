/*
 * Carries the chosen identity-verification method, wallet id and card id for one request. All
 * three are set through the constructor and can be replaced by setters.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SelectIdvMethodRequest extends CardServerBaseRequest {
    private String digitalCardId;
    private String selectedIdvMethod;
    private String walletId;

    /**
     * The argument order is method, then wallet id, then card id. All three are Strings, so
     * swapping two arguments still compiles and silently stores wrong values.
     */
    public SelectIdvMethodRequest(String selectedIdvMethod, String walletId, String digitalCardId) {
        this.selectedIdvMethod = selectedIdvMethod;
        this.walletId = walletId;
        this.digitalCardId = digitalCardId;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getSelectedIdvMethod() {
        return this.selectedIdvMethod;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setSelectedIdvMethod(String selectedIdvMethod) {
        this.selectedIdvMethod = selectedIdvMethod;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
