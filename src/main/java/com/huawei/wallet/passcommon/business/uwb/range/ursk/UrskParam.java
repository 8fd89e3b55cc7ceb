/*
 * Holds the inputs for URSK generation: the car key id used to look up stored car key info, and
 * the message parts C0 to C4. UwbUrskUtil reads them through the getters to build the digested
 * message C0||C1||C2||C3||C4 and the nonce C3||C4. All four byte arrays must therefore be set
 * before generateSeUrsk or computeCmac is called, or those methods fail on a null length.
 */
package com.huawei.wallet.passcommon.business.uwb.range.ursk;

/**
 * 生成URSK相关参数
 */
public class UrskParam {
    /**
     * carKeyId
     */
    public String carKeyId;

    /**
     * 协商公钥 C0
     */
    public byte[] sessionKey;

    /**
     * UCI版本参数 C1
     */
    public byte keyType;

    /**
     * Service UUID(Channel)+UID C2
     */
    public byte[] cardInfo;

    /**
     * SE提供的随机数 C3
     */
    public byte[] cardNonce;

    /**
     * TE提供的随机数 C4
     */
    public byte[] terminalNonce;

    public byte[] getCardNonce() {
        return cardNonce;
    }

    public byte[] getCardInfo() {
        return cardInfo;
    }

    public byte[] getTerminalNonce() {
        return terminalNonce;
    }

    /**
     * A single byte, so it adds exactly one byte between C0 and C2 in the concatenated message.
     */
    public byte getKeyType() {
        return keyType;
    }

    public String getCarKeyId() {
        return carKeyId;
    }
    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setCardNonce(byte[] cardNonce) {
        this.cardNonce = cardNonce;
    }

    public void setCardInfo(byte[] cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setTerminalNonce(byte[] terminalNonce) {
        this.terminalNonce = terminalNonce;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public void setCarKeyId(String carKeyId) {
        this.carKeyId = carKeyId;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }
}
