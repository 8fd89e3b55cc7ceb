/*
 * Request that carries a list of CardApplyInfo entries for a batch bind, built on
 * CardServerBaseRequest rather than BaseLibCardServerBaseRequest. It holds the card list, tokens,
 * device identifiers, channel, bind mode and risk object as plain fields, and only tncStatus has a
 * preset value.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QuickBindBatchBindCardsRequest extends CardServerBaseRequest {
    /**
     * Scene codes "2" and "6" also appear in QuickBindBatchMigrationCardsRequest under other
     * names, so a code string alone does not say which scene is meant without knowing the request
     * class.
     */
    public static final String BIND_SCENE_AUTO_BIND_BATCH_ADD = "2";
    public static final String BIND_SCENE_AUTO_BIND_OOBE = "6";
    private String bindMode;
    private String bindToken;
    /**
     * The list is kept by reference as passed and stays null if never set.
     */
    private List<CardApplyInfo> cardApplyInfoList;
    private String channel;
    private String cplc;
    private String deviceId;
    private Token2RiskInfo riskInfo;
    /**
     * Preset to "ACCEPTED", so a request built without setTncStatus already carries that status;
     * NfcTokenEnrollRequest instead takes its value from an inherited getter.
     */
    private String tncStatus = "ACCEPTED";
    private String verifyToken;

    public String getBindMode() {
        return this.bindMode;
    }

    public String getBindToken() {
        return this.bindToken;
    }

    public List<CardApplyInfo> getCardApplyInfoList() {
        return this.cardApplyInfoList;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public String getTncStatus() {
        return this.tncStatus;
    }

    public String getVerifyToken() {
        return this.verifyToken;
    }

    public void setBindMode(String bindMode) {
        this.bindMode = bindMode;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public void setCardApplyInfoList(List<CardApplyInfo> cardApplyInfoList) {
        this.cardApplyInfoList = cardApplyInfoList;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRiskInfo(Token2RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
