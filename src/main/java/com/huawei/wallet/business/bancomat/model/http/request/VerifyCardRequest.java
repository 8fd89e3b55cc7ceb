/*
 * Carries a verification attempt as plain properties: the chosen method, wallet id, card id,
 * one-time code and authentication token. All five are set through the single constructor and can
 * be replaced by setters.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class VerifyCardRequest extends CardServerBaseRequest {
    private String authenticationToken;
    private String digitalCardId;
    private String otp;
    private String selectedIdvMethod;
    private String walletId;

    /**
     * Five String parameters in this fixed order. Because they share a type, passing two in the
     * wrong order compiles without error and puts each value in the wrong field.
     */
    public VerifyCardRequest(String selectedIdvMethod, String walletId, String digitalCardId, String otp, String authenticationToken) {
        this.selectedIdvMethod = selectedIdvMethod;
        this.walletId = walletId;
        this.digitalCardId = digitalCardId;
        this.otp = otp;
        this.authenticationToken = authenticationToken;
    }

    public String getAuthenticationToken() {
        return this.authenticationToken;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getOtp() {
        return this.otp;
    }

    public String getSelectedIdvMethod() {
        return this.selectedIdvMethod;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setAuthenticationToken(String authenticationToken) {
        this.authenticationToken = authenticationToken;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setSelectedIdvMethod(String selectedIdvMethod) {
        this.selectedIdvMethod = selectedIdvMethod;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

}
