/*
 * Plain data holder for a card-server response that adds an open id and a POS id to the base
 * response fields; the setters fill them and the getters read them back.
 */
package com.huawei.wallet.nfc.bankcard.pos.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetPosInfoResponse extends CardServerBaseResponse {

    private String openId;

    private String posId;

    public String getOpenId() {
        return openId;
    }

    public String getPosId() {
        return posId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }
}
