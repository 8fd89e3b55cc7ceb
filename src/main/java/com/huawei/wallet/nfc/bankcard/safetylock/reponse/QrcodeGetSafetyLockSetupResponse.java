/*
 * Gson-mapped server reply to the safety lock setup query, holding the lock type and a sign
 * string. The return code comes from CardServerBaseResponse. @SerializedName fixes the JSON keys,
 * so renaming the fields does not change parsing.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.reponse;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeGetSafetyLockSetupResponse extends CardServerBaseResponse {
    @SerializedName("securityLockType")
    private String securityLockType;
    @SerializedName("sign")
    private String sign;

    public String getSecurityLockType() {
        return this.securityLockType;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSecurityLockType(String securityLockType) {
        this.securityLockType = securityLockType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
