/*
 * Gson model holding the authentication methods offered for validation, read from the same
 * authenticationMethods key that DigitizeResponse uses.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;

import java.util.ArrayList;

public class McGetValidateMethodResponse extends BaseResponse {

    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and callers get that
     * concrete type; null if the key is missing.
     */
    @SerializedName(value = "authenticationMethods")
    private ArrayList<AuthenticateMethod> authenticationMethods;

    public ArrayList<AuthenticateMethod> getAuthenticationMethods() {
        return authenticationMethods;
    }

    public void setAuthenticationMethods(ArrayList<AuthenticateMethod> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }
}
