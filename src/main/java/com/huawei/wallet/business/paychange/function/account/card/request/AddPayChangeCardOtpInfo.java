/*
 * Holds the inputs of an OTP step for adding a card. The sign source and protocol list are fixed
 * when the object is built. The OTP token, serial, code and business number, and the bank, card,
 * mobile and transaction numbers, are filled in later through setters. Nothing is validated, and
 * every getter returns whatever was last stored, which is null until set.
 */
package com.huawei.wallet.business.paychange.function.account.card.request;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;

import java.util.List;

public final class AddPayChangeCardOtpInfo {
    /**
     * Fixed at construction and public, so it can be read directly, but unlike the OTP fields it
     * can never be reassigned.
     */
    public final CoinConstants.SignSource signSource;
    @NonNull
    public final List<CoinConstants.SupportedProtocol> supportedProtocols;
    /**
     * The four OTP fields are public as well as having setters, so code can write them directly
     * without going through setOtpToken and the others.
     */
    public String otpToken;
    public String otpSerial;
    public String otpCode;
    public String otpBizNo;

    public AddPayChangeCardOtpInfo(@NonNull CoinConstants.SignSource signSource, @NonNull List<CoinConstants.SupportedProtocol> supportedProtocols) {
        this.signSource = signSource;
        // The list is stored by reference, not copied, so later changes made by the caller show up
        // through getSupportedProtocols.
        this.supportedProtocols = supportedProtocols;
    }

    public String getOtpToken() {
        return otpToken;
    }

    public String getOtpSerial() {
        return otpSerial;
    }

    public String getOtpCode() {
        return otpCode;
    }

    public CoinConstants.SignSource getSignSource() {
        return signSource;
    }

    @NonNull
    public List<CoinConstants.SupportedProtocol> getSupportedProtocols() {
        return supportedProtocols;
    }

    public String getOtpBizNo() {
        return otpBizNo;
    }

    public void setOtpToken(String otpToken) {
        this.otpToken = otpToken;
    }

    public void setOtpSerial(String otpSerial) {
        this.otpSerial = otpSerial;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public void setOtpBizNo(String otpBizNo) {
        this.otpBizNo = otpBizNo;
    }

    /**
     * Private, unlike the OTP fields above, so it is reachable only through its accessors; the
     * same holds for cardNo, mobileNo and trxNo.
     */
    private String bankId;

    private String cardNo;

    private String mobileNo;

    private String trxNo;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTrxNo() {
        return trxNo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
