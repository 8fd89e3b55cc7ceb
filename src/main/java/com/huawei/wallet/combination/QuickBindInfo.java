/*
 * Serializable holder for the data a quick card-binding flow passes between its steps. All fields
 * are public; the first seven have getters and setters, while bindMode, cardRefId, bankPhone and
 * phone have getters only. Five further getters read existing fields under other names, so they
 * share storage with the plain accessors.
 */
package com.huawei.wallet.combination;

import java.io.Serializable;

public class QuickBindInfo implements Serializable {
    public int bindType;

    public String bankName;

    public String cardholderName;

    public String idNumber;

    public String cardNumber;

    public String verifyCode;

    public String phoneNumber;

    public String getIdNumber() {
        return idNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getBindType() {
        return bindType;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String bindMode;

    public String cardRefId;

    public String bankPhone;

    public String phone;

    // The bind tasks store the span reference id under verifyCode, the supported card type under
    // phoneNumber, the bank-reserved mobile under bankName, the OTP code under idNumber and the
    // entrance under bindType; these getters read them under the names the later steps use.
    public String getSpanRefId() {
        // Shares storage with verifyCode: setVerifyCode changes this value too, so one instance
        // cannot hold both at once.
        return verifyCode;
    }

    public String getSupportedCardType() {
        return phoneNumber;
    }

    public String getBankReservedMobile() {
        // Same field as getBankName, so storing the reserved mobile here replaces the bank name.
        return bankName;
    }

    public String getOtpCode() {
        return idNumber;
    }

    public int getEntranceType() {
        // Returns bindType, so setBindType(3) makes this 3 as well.
        return bindType;
    }

    public String getBindMode() {
        return bindMode;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public String getPhone() {
        return phone;
    }
}
