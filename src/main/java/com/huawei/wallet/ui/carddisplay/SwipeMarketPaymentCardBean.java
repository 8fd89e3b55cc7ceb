/*
 * Carries the per-card values for a market payment card in private fields with paired getters and
 * setters, layered on the protocol base bean. Nothing is derived or computed: each getter returns
 * exactly what its setter last stored, and unset fields read as null, false or 0.
 */
package com.huawei.wallet.ui.carddisplay;

/**
 * Data for one market payment card. This is a plain holder: no field is validated, and amounts and
 * times are kept as strings exactly as supplied. It is a protocol market payment card, so the gift
 * card picker and scan handler take it.
 */
public class SwipeMarketPaymentCardBean extends com.huawei.protocol.model.SwipeMarketPaymentCardBean {

    /**
     * Public constant with a fixed value; nothing in this class reads it.
     */
    public static final String DEFAULT_CARD_SP_NUM = "market_payment_card_num";
    private String cardNum;
    private String codeStr;
    /**
     * Balance and remaining amount are separate string fields, and setting one never updates the
     * other.
     */
    private String cardBalance;
    private boolean defaultCard;
    private String webServiceURL;
    private String organizationPassId;
    private String authorizationToken;
    private String passTypeIdentifier;
    private String serialNumber;
    private String createPassTime;
    /**
     * Creation and end times are plain strings with no enforced format, so ordering or comparing
     * them needs parsing by the caller.
     */
    private String endTime;
    private String cardName;
    private String remainAmount;
    private String cardBusinessType;
    private String orderNo;
    /**
     * Untyped payload: getOrgData returns Object, so callers must cast to whatever type was
     * stored, and a wrong cast fails at run time with ClassCastException.
     */
    private Object orgData;
    private String headImg;
    private String transactionUrl;
    /**
     * Plain int with no range check; it stays 0 until setCardState is called.
     */
    private int cardState;
    private String attachPassId;
    private String giveStatus;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    /**
     * Returns the same flag as isDefaultCard; setDefaultCard is the only writer of it.
     */
    public boolean getIsDefaultCard() {
        return defaultCard;
    }

    public void setDefaultCard(boolean defaultCard) {
        this.defaultCard = defaultCard;
    }

    public String getWebServiceURL() {
        return webServiceURL;
    }

    public void setWebServiceURL(String webServiceURL) {
        this.webServiceURL = webServiceURL;
    }

    public String getOrganizationPassId() {
        return organizationPassId;
    }

    public void setOrganizationPassId(String organizationPassId) {
        this.organizationPassId = organizationPassId;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getPassTypeIdentifier() {
        return passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isDefaultCard() {
        return defaultCard;
    }

    public String getCreatePassTime() {
        return createPassTime;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    public String getCardBusinessType() {
        return cardBusinessType;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Object getOrgData() {
        return orgData;
    }

    public void setOrgData(Object orgData) {
        this.orgData = orgData;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getTransactionUrl() {
        return transactionUrl;
    }

    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

    public int getCardState() {
        return cardState;
    }

    public void setCardState(int cardState) {
        this.cardState = cardState;
    }

    /**
     * The accessor names spell the suffix as ID while the field is attachPassId.
     */
    public String getAttachPassID() {
        return attachPassId;
    }

    public void setAttachPassID(String attachPassId) {
        this.attachPassId = attachPassId;
    }

    public String getGiveStatus() {
        return giveStatus;
    }

    public void setGiveStatus(String giveStatus) {
        this.giveStatus = giveStatus;
    }
}
