/*
 * Mutable bean describing one payment card together with pass-related fields. All fields are
 * public, so code may read or write them directly as well as through the accessors; some fields
 * have only a setter and others only a getter. Several accessors share a field: setCardNumber and
 * setCardNo both write cardNumber, isCardEnabled and isCardEnabledFlag both read cardEnabled, and
 * getCardData returns passInfo. No accessor validates, copies or converts its value.
 */
package com.huawei.protocol.model;

import com.huawei.wallet.pass.common.model.PassInfo;

public class SwipeMarketPaymentCardBean {
    public static final String MARKET_PAYMENT_CARD_NUM_KEY = "market_payment_card_num";
    public String cardAlias;
    public String cardBank;
    public String cardExpiry;
    /**
     * Typed as Object, so readers of getCardExtra must cast to whatever type the writer stored.
     */
    public Object cardExtra;
    public String cardHolder;
    /**
     * Defaults to false; isCardEnabled and isCardEnabledFlag both return it, so the two always
     * agree.
     */
    public boolean cardEnabled;
    public String cardImage;
    public String cardIssuer;
    /**
     * Zero until setCardLevel or a direct field write sets it.
     */
    public int cardLevel;
    /**
     * Set on its own; nothing here derives it from cardNumber.
     */
    public String cardLastFour;
    public String cardName;
    /**
     * Written by both setCardNumber and setCardNo, so whichever call runs last decides the value.
     */
    public String cardNumber;
    public String cardNumberAlias;
    public String cardPhone;
    public String cardRemark;
    public String cardSerial;
    public String cardStatus;
    public String cardTitle;
    /**
     * cardToken and authorizationToken are separate fields, and neither setter fills the other.
     */
    public String cardToken;
    public String cardType;
    public String cardUrl;

    // Pass fields, set from the pass data (MembershipPassUtils.buildSwipeMarketPaymentCard).
    public String authorizationToken;
    /**
     * Separate from cardSerial; setSerialNumber and setCardSerial never affect each other.
     */
    public String serialNumber;
    public String webServiceUrl;
    public String createPassTime;
    /**
     * passId has both a setter and a getter; attachPassId below is a separate field with only a
     * setter.
     */
    public String passId;
    public String passType;
    public String cardBusinessType;
    public String headImg;
    /**
     * Pass title, kept apart from cardTitle; getCardTitle never returns it.
     */
    public String title;
    public String transactionUrl;
    /**
     * Separate from cardExpiry and expireTime; the three time strings are set and read
     * independently.
     */
    public String endTime;
    public String orderNo;
    public String attachPassId;
    public String giveStatus;
    /**
     * Held as a String, not a number, so any arithmetic needs the reader to parse it first.
     */
    public String remainAmount;
    public PassInfo passInfo;
    // Set by the gift card scan: the card id, its remainder and pay info from the web, its expiry.
    public String cardId;
    public String remainWeb;
    public String payInfo;
    public String expireTime;

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public void setCardEnabled(boolean cardEnabled) {
        this.cardEnabled = cardEnabled;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setCardPhone(String cardPhone) {
        this.cardPhone = cardPhone;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCardExtra(Object cardExtra) {
        this.cardExtra = cardExtra;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardIssuer(String cardIssuer) {
        this.cardIssuer = cardIssuer;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

    public void setCardRemark(String cardRemark) {
        this.cardRemark = cardRemark;
    }

    public void setCardNumberAlias(String cardNumberAlias) {
        this.cardNumberAlias = cardNumberAlias;
    }

    /**
     * Getters return the stored fields as they are; a field that was never set reads as null, or
     * as 0 and false for cardLevel and cardEnabled.
     */
    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardLastFour() {
        return this.cardLastFour;
    }

    public String getCardImage() {
        return this.cardImage;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public int getCardLevel() {
        return this.cardLevel;
    }

    public String getCardToken() {
        return this.cardToken;
    }

    public String getCardExpiry() {
        return this.cardExpiry;
    }

    public String getCardStatus() {
        return this.cardStatus;
    }

    public String getCardUrl() {
        return this.cardUrl;
    }

    public String getCardPhone() {
        return this.cardPhone;
    }

    public boolean isCardEnabled() {
        return this.cardEnabled;
    }

    public String getCardAlias() {
        return this.cardAlias;
    }

    public Object getCardExtra() {
        return this.cardExtra;
    }

    public String getCardHolder() {
        return this.cardHolder;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCardIssuer() {
        return this.cardIssuer;
    }

    public String getCardBank() {
        return this.cardBank;
    }

    public String getCardRemark() {
        return this.cardRemark;
    }

    public String getCardNumberAlias() {
        return this.cardNumberAlias;
    }

    public boolean isCardEnabledFlag() {
        return this.cardEnabled;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardLastFour(String cardLastFour) {
        this.cardLastFour = cardLastFour;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    /**
     * Among the setters from here down, only passId, endTime, cardNo (through getCardNumber) and
     * passInfo (through getCardData) can be read back through a getter; the rest are read from the
     * public fields.
     */
    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public void setCreatePassTime(String createPassTime) {
        this.createPassTime = createPassTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    /**
     * The pass's card number is the card number every reader of this bean reads.
     */
    public void setCardNo(String cardNo) {
        this.cardNumber = cardNo;
    }

    public void setCardBusinessType(String cardBusinessType) {
        this.cardBusinessType = cardBusinessType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransactionUrl(String transactionUrl) {
        this.transactionUrl = transactionUrl;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setAttachPassId(String attachPassId) {
        this.attachPassId = attachPassId;
    }

    public void setGiveStatus(String giveStatus) {
        this.giveStatus = giveStatus;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }

    /**
     * Stores the reference as given; getCardData then returns this same object.
     */
    public void setPassInfo(PassInfo passInfo) {
        this.passInfo = passInfo;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * cardId is unrelated to cardNumber and cardSerial; each is its own field.
     */
    public String getCardId() {
        return this.cardId;
    }

    public String getRemainWeb() {
        return this.remainWeb;
    }

    public String getPayInfo() {
        return this.payInfo;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    /**
     * The card's pass data (the PassInfo set by setPassInfo).
     */
    public Object getCardData() {
        // Callers must cast the result to PassInfo to use it; it is null until setPassInfo or a
        // direct field write sets it.
        return this.passInfo;
    }
}
