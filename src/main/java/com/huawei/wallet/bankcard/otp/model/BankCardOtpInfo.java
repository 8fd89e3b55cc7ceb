/*
 * Mutable holder for one code-verification session: card, issuer, phone, entered code and
 * remaining-count settings. Handlers read and update it during the flow.
 */
package com.huawei.wallet.bankcard.otp.model;

import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BankCardOtpInfo {
    private CardBiInfo cardBiInfo;
    private String cardNum;
    private int cardType;
    private String issuerId;
    private String issuerName;
    /**
     * The UnionPay handler uses this to send and verify codes. If it is empty, saving is turned
     * off in init and the screen closes in sendOtp.
     */
    private String mobileNo;
    private QuickBindBusinessInfo quickBindBusinessInfo;
    /**
     * Holds the code the user entered. It is read by the handler's verifyOtp.
     */
    private String verifyCode;
    /**
     * Starts as an empty string rather than null.
     */
    private String refId = "";
    /**
     * Saving the remaining count is on by default. The UnionPay handler turns it off when there is
     * no mobile number.
     */
    private boolean isSaveLastRemaining = true;
    /**
     * Stays empty until a handler sets it. The UnionPay handler builds it from a fixed prefix and
     * the masked phone number.
     */
    private String saveRemainingSpKey = "";

    public CardBiInfo getCardBiInfo() {
        return cardBiInfo;
    }

    public String getCardNum() {
        return cardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public QuickBindBusinessInfo getQuickBindBusinessInfo() {
        return quickBindBusinessInfo;
    }

    public String getRefId() {
        return refId;
    }

    public String getSaveRemainingSpKey() {
        return saveRemainingSpKey;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public boolean isSaveLastRemaining() {
        return isSaveLastRemaining;
    }

    public void setCardBiInfo(CardBiInfo cardBiInfo) {
        this.cardBiInfo = cardBiInfo;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setQuickBindBusinessInfo(QuickBindBusinessInfo quickBindBusinessInfo) {
        this.quickBindBusinessInfo = quickBindBusinessInfo;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSaveLastRemaining(boolean saveLastRemaining) {
        isSaveLastRemaining = saveLastRemaining;
    }

    public void setSaveRemainingSpKey(String saveRemainingSpKey) {
        this.saveRemainingSpKey = saveRemainingSpKey;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
