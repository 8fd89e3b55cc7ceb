/*
 * Request on CardServerBaseRequest carrying card type, category, cplc and device id strings plus a
 * Token2RiskInfo object. Nothing here goes beyond storage and retrieval, and no string format is
 * checked.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetToken2OtherCardsRequest extends CardServerBaseRequest {
    private String cardType;
    private String category;
    private String cplc;
    private String deviceId;
    /**
     * This is the same Token2RiskInfo type that GetTokenCiphertextRequest holds, so one risk
     * object can be set on both requests.
     */
    private Token2RiskInfo riskInfo;

    public String getCardType() {
        return this.cardType;
    }

    public String getCategory() {
        return this.category;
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

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRiskInfo(Token2RiskInfo token2RiskInfo) {
        this.riskInfo = token2RiskInfo;
    }
}
