package com.huawei.wallet.nfc.bankcard.safetylock.reponse;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply of "qrcode.set.safety.lock": the server's signature over the new safety lock.
 */
@KeepNotProguard
public class QrcodeSetSafetyLockResponse extends CardServerBaseResponse {
    @SerializedName("sign")
    private String sign;

    public String getSign() {
        return this.sign;
    }
}
