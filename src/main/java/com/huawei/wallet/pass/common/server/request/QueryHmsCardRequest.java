/*
 * Holds the same card fields as AddPassRequest, but with cardSource as a String where that class
 * has an int passSource. Every field stays null until its setter runs.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryHmsCardRequest extends BaseLibCardServerBaseRequest {
    public String cardCode;
    public String cardId;
    public String cardName;
    public String cardNo;
    /**
     * A string, unlike AddPassRequest's int passSource, so any text value can be set.
     */
    public String cardSource;
    public String passType;

    public String getCardSource() {
        return this.cardSource;
    }

    public String getCardCode() {
        return this.cardCode;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardSource(String cardSource) {
        this.cardSource = cardSource;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
