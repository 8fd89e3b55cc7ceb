package com.huawei.wallet.eidcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * The pass type the server applied the eID pass for.
 */
public class EidApplyPassResponse extends CardServerBaseResponse {
    private String passTypeIdentifier;

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }
}
