/*
 * Request body for adding a card: the card code, id, name and number, the pass type and an int
 * pass source. Callers fill it through setters before PassServer.addPass sends it unchanged.
 * String fields left unset stay null.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddPassRequest extends BaseLibCardServerBaseRequest {
    public String cardCode;
    public String cardId;
    public String cardName;
    public String cardNo;
    public String passType;
    /**
     * Stays 0 until setPassSource is called, since Java defaults int fields to zero.
     */
    public int passSource;

    public int getPassSource() {
        return this.passSource;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setPassSource(int passSource) {
        this.passSource = passSource;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
