/*
 * Carries the fields of a card enrollment request on top of CommonRequest: encrypted card details,
 * how the card number was obtained and entered, a platform code and key index, cardholder name and
 * billing address, passcode conversation data and root information. Every field is set through a
 * setter and read back unchanged; none has a default, so each stays null until set. The class
 * keeps its own cplc value by overriding the accessors inherited from CommonRequest.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;

public class EnrollVISACardRequest extends CommonRequest {
    /**
     * Source codes "1" to "3"; nothing here ties them to panSource or consumerEntryMode, and both
     * setters accept any string.
     */
    public static final String ISSUER_PUSH_PROVISION = "3";
    public static final String MANUALLYENTERED = "2";
    public static final String ONFILE = "1";
    /**
     * Platform codes "1" to "4"; the same values are declared again in VISACardMetaDataRequest and
     * VISAGetSetUpMethodRequest, so a change here has to be repeated there to keep them matching.
     */
    public static final String SYSTEM_ANDROID = "2";
    public static final String SYSTEM_IOS = "1";
    public static final String SYSTEM_WEB = "4";
    public static final String SYSTEM_WINDOWS = "3";
    private String billingAddress;
    private CipheredCardInfo cardInfo;
    private String consumerEntryMode;
    /**
     * Own cplc storage: getCplc and setCplc below use this field, and because they override the
     * inherited pair, calls made through a CommonRequest reference reach it as well.
     */
    private String cplc;
    private String encPaymentInstrument;
    private String huaweirsaIndex;
    private String locale;
    private String name;
    private String nhppPassCode;
    private String panSource;
    private String passCodeConversationID;
    private String platformType;
    private RootInfo rootInfo;

    public String getEncPaymentInstrument() {
        return this.encPaymentInstrument;
    }

    public void setEncPaymentInstrument(String encPaymentInstrument) {
        this.encPaymentInstrument = encPaymentInstrument;
    }

    @Override
    public String getCplc() {
        return this.cplc;
    }

    @Override
    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public CipheredCardInfo getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(CipheredCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getPanSource() {
        return this.panSource;
    }

    public void setPanSource(String panSource) {
        this.panSource = panSource;
    }

    public String getConsumerEntryMode() {
        return this.consumerEntryMode;
    }

    public void setConsumerEntryMode(String consumerEntryMode) {
        this.consumerEntryMode = consumerEntryMode;
    }

    public String getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public String getHuaweirsaIndex() {
        return this.huaweirsaIndex;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBillingAddress() {
        return this.billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getPassCodeConversationID() {
        return this.passCodeConversationID;
    }

    public void setPassCodeConversationID(String passCodeConversationID) {
        this.passCodeConversationID = passCodeConversationID;
    }

    public String getNhppPassCode() {
        return this.nhppPassCode;
    }

    public void setNhppPassCode(String nhppPassCode) {
        this.nhppPassCode = nhppPassCode;
    }

    public RootInfo getRootInfo() {
        return this.rootInfo;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }
}
