/*
 * Request for a batch migration of cards, built on CardServerBaseRequest, with a scene code, card
 * list, spanList, tokens, device identifiers, risk object and an optional ClientPassInfo. Compared
 * with QuickBindBatchBindCardsRequest it adds bindSceneType, clientPassInfo, freeTokenVerify and
 * spanList, and has no bindMode or preset tncStatus. All accessors store or return fields
 * unchanged.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QuickBindBatchMigrationCardsRequest extends CardServerBaseRequest {
    /**
     * Scene codes are plain strings "0" to "8", declared out of numeric order; nothing here checks
     * that bindSceneType holds one of them, so any string set is carried as is.
     */
    public static final String BIND_SCENE_AUTO_BIND_UNION_PAY = "0";
    public static final String BIND_SCENE_HAND_BIND_UNION_PAY = "1";
    public static final String BIND_SCENE_OPEN_TOKEN2_NFC = "2";
    public static final String BIND_SCENE_QUICK_BIND_NFC_WITH_FULL_NO = "6";
    public static final String BIND_SCENE_QUICK_BIND_NFC_WITH_MASK_NO = "7";
    public static final String BIND_SCENE_QUICK_BIND_WALLET_BATCH_ADD = "8";
    public static final String BIND_SCENE_TOKEN_20_BIND_NFC_SILENCE_COMBINE = "4";
    public static final String BIND_SCENE_TOKEN_20_BIND_NFC_SILENCE_HWP = "5";
    public static final String BIND_SCENE_TOKEN_20_QR_BIND_NFC = "3";
    /**
     * "1" is the only freeTokenVerify value defined here; the freeTokenVerify field is a String
     * that stays null until set.
     */
    public static final String FREE_TOKEN_VERIFY = "1";
    private String bindSceneType;
    private String bindToken;
    private List<CardApplyInfo> cardApplyInfoList;
    private String channel;
    /**
     * Nullable; of the two batch requests only this one carries a ClientPassInfo.
     */
    private ClientPassInfo clientPassInfo;
    private String cplc;
    private String deviceId;
    private String freeTokenVerify;
    private Token2RiskInfo riskInfo;
    /**
     * Held by reference as passed; unlike cardApplyInfoList it holds raw strings rather than
     * CardApplyInfo objects.
     */
    private List<String> spanList;
    private String verifyToken;

    public String getBindSceneType() {
        return this.bindSceneType;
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

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFreeTokenVerify() {
        return this.freeTokenVerify;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public List<String> getSpanList() {
        return this.spanList;
    }

    public String getVerifyToken() {
        return this.verifyToken;
    }

    public void setBindSceneType(String bindSceneType) {
        this.bindSceneType = bindSceneType;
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

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFreeTokenVerify(String freeTokenVerify) {
        this.freeTokenVerify = freeTokenVerify;
    }

    public void setRiskInfo(Token2RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setSpanList(List<String> spanList) {
        this.spanList = spanList;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
