/*
 * Plain holder for a reply's card data, error message and int status, with no checks; status
 * starts at 0 and the strings at null.
 */
package com.huawei.wallet.passcommon.business.whitecard.model;

public class CapStatusResponseInfo {
    public String cardData;
    public String errorMessage;
    public int status;

    public String getCardData() {
        return this.cardData;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getStatus() {
        return this.status;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
