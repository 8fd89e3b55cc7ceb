/*
 * Request for updating a card: the card code, name, number and pass type, with a transactionId.
 * PassServer.updatePass sends it unchanged, and any field left unset stays null.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UpdatePassRequest extends BaseLibCardServerBaseRequest {
    public String cardCode;
    public String cardName;
    public String cardNo;
    public String passType;
    /**
     * Null until setTransactionId is called.
     */
    public String transactionId;

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
