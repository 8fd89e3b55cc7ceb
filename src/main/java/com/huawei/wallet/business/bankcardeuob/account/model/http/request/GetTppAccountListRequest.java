/*
 * Request bean carrying an authRequestId, an ip and a psu string on top of what
 * CardServerBaseRequest holds. Each field stays null until its setter runs. authRequestId matches
 * by name the value held in TppBankAuthResponse.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetTppAccountListRequest extends CardServerBaseRequest {
    private String authRequestId;
    private String ip;
    private String psu;

    public String getAuthRequestId() {
        return this.authRequestId;
    }

    public String getIp() {
        return this.ip;
    }

    public String getPsu() {
        return this.psu;
    }

    public void setAuthRequestId(String authRequestId) {
        this.authRequestId = authRequestId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPsu(String psu) {
        this.psu = psu;
    }
}
