/*
 * Plain data object for one card in a cut-over. It holds the business number, card number, issuer,
 * request and user ids, and an int status, each with a getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TrafficCutOverCard {
    /**
     * The four status constants cover 0 to 3. cardStatus is a plain int, so any other value can
     * also be stored, and nothing here checks it.
     */
    public static final int CARD_STATUS_DIGITALIZED = 1;
    public static final int CARD_STATUS_DIGITALING = 0;
    public static final int CARD_STATUS_ISSUED = 3;
    public static final int CARD_STATUS_ISSUERING = 2;

    private String businessNo;

    private String cardNo;

    /**
     * Defaults to 0, which equals CARD_STATUS_DIGITALING. An object whose status was never set
     * therefore reads as that state.
     */
    private int cardStatus;

    private String issuerId;

    private String requestId;

    private String userId;

    public String getBusinessNo() {
        return this.businessNo;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public int getCardStatus() {
        return this.cardStatus;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
