/*
 * Holds the registration data returned for a super card: the AID, CPLC and terminal used for SE
 * coverage, the pass type, and further strings for uid, encrypted card data, a TSM function call
 * id, an agent public key, card info, a signature and a reserved value. Every field is public and
 * starts null, and no code in this class fills them. uid, encryptedCardData, tsmFunctionCallId and
 * agentPublicKey have setters but no getters, so readers must use those four fields directly.
 */
package com.huawei.wallet.superaccesscard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class GetSuperCardRegisterDataResponse extends CardServerBaseResponse {

    /**
     * SE覆盖需要用到的aid
     */
    public String aid;

    /**
     * SE覆盖需要用到的cplc
     */
    public String cplc;

    /**
     * SE覆盖需要用到的terminal
     */
    public String terminal;

    /**
     * 大卡的具体类型
     */
    public String passType;
    /**
     * Set through setters or direct field access; this class does no parsing, so each value is
     * exactly the string the caller stored.
     */
    public String uid;
    public String encryptedCardData;
    public String tsmFunctionCallId;
    public String agentPublicKey;
    public String cardInfo;
    public String sign;
    public String reserved;

    public String getAid() {
        return aid;
    }

    public String getCplc() {
        return cplc;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getPassType() {
        return passType;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEncryptedCardData(String encryptedCardData) {
        this.encryptedCardData = encryptedCardData;
    }

    public void setTsmFunctionCallId(String tsmFunctionCallId) {
        this.tsmFunctionCallId = tsmFunctionCallId;
    }

    public void setAgentPublicKey(String agentPublicKey) {
        this.agentPublicKey = agentPublicKey;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
