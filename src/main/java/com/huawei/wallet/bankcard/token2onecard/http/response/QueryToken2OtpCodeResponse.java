/*
 * Response bean for an OTP-code request that carries the code's expiration date and the trailing
 * digits of the phone number, both as raw strings.
 */
package com.huawei.wallet.bankcard.token2onecard.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryToken2OtpCodeResponse extends CardServerBaseResponse {
    /**
     * Stored as an unparsed String; no parsing or format check happens in this class.
     */
    private String expirationDate;
    private String phoneNoLastDigist;

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public String getPhoneNoLastDigist() {
        return this.phoneNoLastDigist;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setPhoneNoLastDigist(String phoneNoLastDigist) {
        this.phoneNoLastDigist = phoneNoLastDigist;
    }
}
