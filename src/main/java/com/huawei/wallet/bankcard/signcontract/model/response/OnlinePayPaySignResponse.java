/*
 * Holds the signature the card server returns for an online-pay sign call, plus an index string,
 * on top of the shared fields of CardServerBaseResponse such as returnCode.
 */
package com.huawei.wallet.bankcard.signcontract.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayPaySignResponse extends CardServerBaseResponse {
    public static final String KEY_INDEX = "73301166470";

    private String signature;

    /**
     * Starts at the same literal as KEY_INDEX and keeps it unless setUnionPayIndex overwrites it.
     */
    private String unionPayIndex = "73301166470";

    public String getSignature() {
        return this.signature;
    }

    public String getUnionPayIndex() {
        return this.unionPayIndex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUnionPayIndex(String unionPayIndex) {
        this.unionPayIndex = unionPayIndex;
    }
}
