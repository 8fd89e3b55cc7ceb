/*
 * Plain mutable holder for the identifiers and options of a card deletion. Each field has a getter
 * and setter, with no validation and no defaults beyond Java's own.
 */
package com.huawei.wallet.business.bankcardcommon.api.http.bean;

/**
 * <deleteOverSeaCard param>
 */
public class DeleteCardParam {

    /**
     * Strings such as this one stay null until their setter is called.
     */
    private String cardNo;

    private String tokenId;

    private String token;

    private String issuerId;

    private String pan;

    /**
     * Stays 0 when never set; this class defines no named values for it.
     */
    private int deleteType;

    /**
     * Stays false when never set.
     */
    private boolean forceDelete;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * @return: the type of delete
     */
    public int getDeleteType() {
        return deleteType;
    }

    /**
     * @param deleteType : the type of delete
     */
    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public boolean isForceDelete() {
        return forceDelete;
    }

    public void setForceDelete(boolean forceDelete) {
        this.forceDelete = forceDelete;
    }
}
