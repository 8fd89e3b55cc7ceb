/*
 * Groups card, holder, contact, issuer and risk values with a few flags in one mutable object,
 * each reached through a plain getter and setter. It performs no validation, conversion or
 * copying, so every value is exactly what the last setter received. Unset fields keep Java
 * defaults (null, 0, false), except supportQr, which starts true. It defines no equals, hashCode
 * or toString, so instances compare by identity and print in Object's default form, and with no
 * synchronized or volatile members, sharing one instance across threads needs outside
 * coordination.
 */
package com.huawei.nfc.carrera.logic.cardoperate.model;

import com.huawei.wallet.bankcard.devicemanager.model.bean.MigrateBankCardIntentData;
import com.huawei.wallet.nfc.bankcard.visa.model.VISARiskInfoList;

/**
 * Only the implicit no-argument constructor exists, so callers build an empty instance and set
 * just the fields their flow needs.
 */
public class OpenCardInfo {
    /**
     * Held as an opaque String; this class never parses or splits it.
     */
    private String bankChannelData;
    private String cardAid;
    private String enrollmentId;
    private String cardNum;
    /**
     * An int defaulting to 0, so an unset card type cannot be told apart from an explicit 0.
     */
    private int cardType;
    private String openCardIssuerId;
    private String pwd;
    /**
     * Kept as a String and never parsed here, so its format is whatever the caller supplies.
     */
    private String date;
    private String cvv2;
    private String cardholderName;
    private String billingAddress;
    private String phone;
    private String idNum;
    private String captureMethod;
    private String location;
    private String locationSource;
    /**
     * Defaults to false until setCardInfoFromOpenAPI(true) is called.
     */
    private boolean cardInfoFromOpenAPI;
    /**
     * Like cardType, defaults to 0, which is indistinguishable from a deliberately set 0.
     */
    private int issuerMode;
    /**
     * Held as a String, not an InAppInfo object; this class performs no conversion to or from
     * InAppInfo.
     */
    private String inAppInfo;
    private String cvmInfo;
    /**
     * Kept separately from cardNum and cardInfo; nothing here derives one from another or keeps
     * them consistent, so callers must set each one they need.
     */
    private String maskedPan;
    /**
     * Stored by reference, so the getter hands back the same list object the setter received, and
     * changes made through it are seen by every holder of this instance.
     */
    private VISARiskInfoList visaRiskInfoList;
    private String email;
    private String panSource;
    /**
     * The only field with an explicit initializer: a new instance reports QR support as true until
     * setSupportQr(false) is called.
     */
    private boolean supportQr = true;
    private String consumerEntryMode;
    /**
     * Stored independently of visaPassCode; nothing here ties a pass code to its conversation id.
     */
    private String passCodeConversationID;
    private String visaPassCode;
    private String cardInfo;
    private String cardProductId;
    /**
     * A String rather than a boolean, so which values mean agreement is decided entirely by
     * callers.
     */
    private String agreeOpenUnionAccout;
    /**
     * Stored by reference like visaRiskInfoList; the getter returns the same object that was set.
     */
    private MigrateBankCardIntentData migrateBankCardIntentData;
    /**
     * Defaults to false.
     */
    private boolean advanceCallback;

    public MigrateBankCardIntentData getMigrateBankCardIntentData() {
        return this.migrateBankCardIntentData;
    }

    public void setMigrateBankCardIntentData(MigrateBankCardIntentData migrateBankCardIntentData) {
        this.migrateBankCardIntentData = migrateBankCardIntentData;
    }

    public boolean isAdvanceCallback() {
        return this.advanceCallback;
    }

    public void setAdvanceCallback(boolean advanceCallback) {
        this.advanceCallback = advanceCallback;
    }

    public boolean isSupportQr() {
        return this.supportQr;
    }

    public void setSupportQr(boolean supportQr) {
        this.supportQr = supportQr;
    }

    public boolean isCardInfoFromOpenAPI() {
        return this.cardInfoFromOpenAPI;
    }

    public void setCardInfoFromOpenAPI(boolean cardInfoFromOpenAPI) {
        this.cardInfoFromOpenAPI = cardInfoFromOpenAPI;
    }

    public String getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getCardType() {
        return this.cardType;
    }

    /**
     * Accepts any int, including negatives; no range is enforced.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getOpenCardIssuerId() {
        return this.openCardIssuerId;
    }

    public void setOpenCardIssuerId(String openCardIssuerId) {
        this.openCardIssuerId = openCardIssuerId;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCvv2() {
        return this.cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getCardholderName() {
        return this.cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getBillingAddress() {
        return this.billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getCaptureMethod() {
        return this.captureMethod;
    }

    public void setCaptureMethod(String captureMethod) {
        this.captureMethod = captureMethod;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationSource() {
        return this.locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getCardAid() {
        return this.cardAid;
    }

    public void setCardAid(String cardAid) {
        this.cardAid = cardAid;
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public String getBankChannelData() {
        return this.bankChannelData;
    }

    public void setBankChannelData(String bankChannelData) {
        this.bankChannelData = bankChannelData;
    }

    public int getIssuerMode() {
        return this.issuerMode;
    }

    /**
     * Accepts any int without checks, as setCardType does.
     */
    public void setIssuerMode(int issuerMode) {
        this.issuerMode = issuerMode;
    }

    public String getInAppInfo() {
        return this.inAppInfo;
    }

    public void setInAppInfo(String inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public String getCvmInfo() {
        return this.cvmInfo;
    }

    public void setCvmInfo(String cvmInfo) {
        this.cvmInfo = cvmInfo;
    }

    public String getMaskedPan() {
        return this.maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public VISARiskInfoList getVisaRiskInfoList() {
        return this.visaRiskInfoList;
    }

    public void setVisaRiskInfoList(VISARiskInfoList visaRiskInfoList) {
        this.visaRiskInfoList = visaRiskInfoList;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getPassCodeConversationID() {
        return this.passCodeConversationID;
    }

    public void setPassCodeConversationID(String passCodeConversationID) {
        this.passCodeConversationID = passCodeConversationID;
    }

    public String getVisaPassCode() {
        return this.visaPassCode;
    }

    public void setVisaPassCode(String visaPassCode) {
        this.visaPassCode = visaPassCode;
    }

    public String getCardProductId() {
        return this.cardProductId;
    }

    public void setCardProductId(String cardProductId) {
        this.cardProductId = cardProductId;
    }

    public String getAgreeOpenUnionAccout() {
        return this.agreeOpenUnionAccout;
    }

    public void setAgreeOpenUnionAccout(String agreeOpenUnionAccout) {
        this.agreeOpenUnionAccout = agreeOpenUnionAccout;
    }
}
