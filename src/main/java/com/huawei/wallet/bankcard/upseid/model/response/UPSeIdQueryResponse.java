/*
 * Holds the seid string from a card-server query response on top of the inherited base response
 * fields, plus one fixed error-code constant that callers compare against.
 */
package com.huawei.wallet.bankcard.upseid.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UPSeIdQueryResponse extends CardServerBaseResponse {
    public static final String ERROR_CODE_NOT_INIT = "1201";
    private String seid;

    public String getSeid() {
        return this.seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
