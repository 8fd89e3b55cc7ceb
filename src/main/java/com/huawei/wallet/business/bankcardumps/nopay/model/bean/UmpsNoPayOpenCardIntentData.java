/*
 * Carries the details of one bank card from a card-check response into the open-card steps, as a
 * Serializable object with public fields plus getters and setters. fromCardCheckResponse copies
 * the response fields, fills in a default serial when none came, and parses the status to an int.
 * create reuses it with no phone number and then records the OTP methods. Callers store and read
 * the object under the intentDataKey constant string.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.bean;

import android.text.TextUtils;

import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckCardResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

public class UmpsNoPayOpenCardIntentData implements Serializable {
    private String cvmInfo;
    private String instructionUrl;
    private String otpMethods;
    private String verifyType;
    /**
     * Fixed lookup key for storing and reading this object; the writing side and the reading side
     * must both use this same constant.
     */
    public static final String intentDataKey = "KEY_UmpsNoPayOpenCardIntentData";
    /**
     * Kept fixed so serialized instances still deserialize after compatible changes to the class;
     * changing it makes previously serialized data fail to load.
     */
    private static final long serialVersionUID = 9113398657065452785L;
    public String cardId;
    public String appId;
    public String cardType;
    public String cardName;
    public String cardNumber;
    public String cardSerial;
    public String phoneNumber;
    public String identifyNumber;
    public int cardStatus;

    /**
     * Builds a new instance and only reads from the response. The phone number is copied only when
     * it is non-empty, while identifyNumber and otpMethods are left null for the caller to set.
     */
    public static UmpsNoPayOpenCardIntentData fromCardCheckResponse(String appId, AppCheckCardResponse checkCardResponse, String phoneNumber) {
        UmpsNoPayOpenCardIntentData umpsOpenCardIntentData = new UmpsNoPayOpenCardIntentData();
        umpsOpenCardIntentData.appId = appId;
        umpsOpenCardIntentData.cardId = checkCardResponse.getCardId();
        umpsOpenCardIntentData.cardSerial = checkCardResponse.getCardSerial();
        if (TextUtils.isEmpty(umpsOpenCardIntentData.cardSerial)) {
            // Fall back to a fixed default serial when the server sends none
            umpsOpenCardIntentData.cardSerial = CommonUtil.isDefaultSerialOnes() ? "11111111" : "00000000";
        }
        umpsOpenCardIntentData.cardNumber = checkCardResponse.getCardNumber();
        umpsOpenCardIntentData.cardName = checkCardResponse.getCardName();
        // Whatever getCardType returns is stored as its String.valueOf text, so a value of 2
        // becomes "2".
        umpsOpenCardIntentData.cardType = String.valueOf(checkCardResponse.getCardType());
        // Status arrives as a string and is parsed with 0 passed as the fallback to
        // StringUtil.parseInt, so "3" yields 3 and text that does not parse yields the fallback 0.
        umpsOpenCardIntentData.cardStatus = StringUtil.parseInt(checkCardResponse.getCardStatus(), 0);
        // An empty or null argument leaves phoneNumber null rather than storing an empty string.
        if (!TextUtils.isEmpty(phoneNumber)) {
            umpsOpenCardIntentData.phoneNumber = phoneNumber;
        }
        return umpsOpenCardIntentData;
    }

    /**
     * Intent data for the open-card guide after the card check; otpMethods are the account
     * check's OTP methods, null when the card check already returned a CVM.
     */
    public static UmpsNoPayOpenCardIntentData create(String appId, AppCheckCardResponse checkCardResponse, String otpMethods) {
        // Passing null for the phone number means an instance from create carries no phone number
        // until setPhoneNumber is called.
        UmpsNoPayOpenCardIntentData umpsOpenCardIntentData = fromCardCheckResponse(appId, checkCardResponse, null);
        umpsOpenCardIntentData.otpMethods = otpMethods;
        return umpsOpenCardIntentData;
    }

    public int getCardStatus() {
        return this.cardStatus;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getIdentifyNumber() {
        return this.identifyNumber;
    }

    public String getCardName() {
        return this.cardName;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setCardStatus(int newValue) {
        this.cardStatus = newValue;
    }

    public void setCardType(String newValue) {
        this.cardType = newValue;
    }

    public void setCardId(String newValue) {
        this.cardId = newValue;
    }

    public void setCardSerial(String newValue) {
        this.cardSerial = newValue;
    }

    public void setPhoneNumber(String newValue) {
        this.phoneNumber = newValue;
    }

    public void setAppId(String newValue) {
        this.appId = newValue;
    }

    public void setIdentifyNumber(String newValue) {
        this.identifyNumber = newValue;
    }

    public void setCardName(String newValue) {
        this.cardName = newValue;
    }

    public void setCardNumber(String newValue) {
        this.cardNumber = newValue;
    }

    /**
     * Returns the same field as getCardNumber.
     */
    public String getCardNo() {
        return cardNumber;
    }

    public String getCvmInfo() {
        return cvmInfo;
    }

    public String getInstructionUrl() {
        return instructionUrl;
    }

    /**
     * Set only by create; null for instances built through fromCardCheckResponse alone.
     */
    public String getOtpMethods() {
        return otpMethods;
    }

    public String getVerifyType() {
        return verifyType;
    }
}
