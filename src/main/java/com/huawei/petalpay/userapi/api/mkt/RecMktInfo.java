/*
 * Holds one entry of a recommendation ranking: its sequence number, marketing type and ID, display
 * message, total promotion amount and optional card details, all kept as given.
 */
package com.huawei.petalpay.userapi.api.mkt;

/**
 * Recommendation ranking information
 */
public class RecMktInfo {
    private static final String TAG = "RecMktInfo";

    /**
     * Sequence number of the order
     */
    private int number;

    /**
     * Type
     */
    private String mktType;

    /**
     * Marketing ID
     */
    private String mktId;

    /**
     * Displayed information of the order
     */
    private String showMsg;

    /**
     * Total amount of promotions
     */
    private long mktAmount;

    /**
     * Card type
     */
    private String cardType;

    /**
     * Bank code
     */
    private String bankCode;

    /**
     * The only constructor sets five of the seven fields; cardType and bankCode stay null until
     * their setters run, and there is no no-argument constructor.
     */
    public RecMktInfo(int number, String mktType, String mktId, String showMsg, long mktAmount) {
        this.number = number;
        this.mktType = mktType;
        this.mktId = mktId;
        this.showMsg = showMsg;
        this.mktAmount = mktAmount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * mktAmount is a long, the same numeric form as PromotionInfo's promotionAmount; no arithmetic
     * is done on it here.
     */
    public long getMktAmount() {
        return mktAmount;
    }

    public String getMktId() {
        return mktId;
    }

    public String getMktType() {
        return mktType;
    }

    public int getNumber() {
        return number;
    }

    /**
     * showMsg is returned as stored; unlike in PromotionInfo, nothing here parses it as JSON.
     */
    public String getShowMsg() {
        return showMsg;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setMktAmount(long mktAmount) {
        this.mktAmount = mktAmount;
    }

    public void setMktId(String mktId) {
        this.mktId = mktId;
    }

    public void setMktType(String mktType) {
        this.mktType = mktType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }
}
