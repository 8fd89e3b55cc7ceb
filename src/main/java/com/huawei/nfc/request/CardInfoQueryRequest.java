/*
 * Holds the values of a card-server card-info query: card reference id, client pass info, cplc,
 * device id, a list of query flags, source bind id and wallet card id. Fields are only stored and
 * returned, with no defaults or checks; every field starts null, including the list.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CardInfoQueryRequest extends CardServerBaseRequest {
    private String cardRefid;
    private ClientPassInfo clientPassInfo;
    private String cplc;
    private String deviceId;
    /**
     * Stored by reference, so changes a caller makes to the list after setQueryFlag show up in
     * this request.
     */
    private List<String> queryFlag;
    private String sourceBindId;
    private String walletCardId;

    public String getCardRefid() {
        return this.cardRefid;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public List<String> getQueryFlag() {
        return this.queryFlag;
    }

    public String getSourceBindId() {
        return this.sourceBindId;
    }

    public String getWalletCardId() {
        return this.walletCardId;
    }

    public void setCardRefid(String cardRefid) {
        this.cardRefid = cardRefid;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setQueryFlag(List<String> queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setSourceBindId(String sourceBindId) {
        this.sourceBindId = sourceBindId;
    }

    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }
}
