/*
 * Holds the state of one bind-card entry form as a mutable Serializable object; most fields are
 * public and also have plain getters and setters, so writing through either route has the same
 * effect. The constructor fixes a few defaults and allocates extraParams, while inputText and
 * cardValidDateMap take their starting values from field initializers, which run before the
 * constructor body. A few accessors read a different field than their name suggests. The two
 * select checks ignore the object's fields and read the ConvergenceManager singleton on every
 * call.
 */
package com.huawei.nfc.carrera.ui.bindcard.model;

import android.text.TextUtils;

import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.server.response.model.BankAgreement;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization writes every non-transient field, so each object held in these fields,
 * including the lists and maps, must itself be serializable when this object is serialized.
 */
public class InputCardNumVariable implements Serializable {
    /**
     * Never null after construction, because the constructor creates one; only setCardBiInfo(null)
     * or a direct write can clear it. getBiInfo returns this same field.
     */
    public CardBiInfo cardBiInfo;

    public List<CardSettings> cardSettingsList;

    /**
     * getBankAgreements and getProtocolList both return this same list object without copying it.
     */
    public List<BankAgreement> bankAgreements;

    /**
     * getSourcePetalPayOrHuaweiPay also returns this field, so writing the card number changes
     * what that method reports.
     */
    public String cardNo;

    public String expiryDate;

    /**
     * Starts at 0. InputCardNumUmpsUtil.parseRequiredFields and updateNextEnable take an issuer
     * mode and only do work when it is 15; at 0, parseRequiredFields returns an all-false array.
     */
    public int issuerMode;

    public String name;

    public String cvv2;

    public String idNo;

    public String idType;

    public boolean needExpiry;

    public boolean needCvv2;

    public boolean needIdNo;

    public boolean needMobile;

    /**
     * The constructor sets this to "0" rather than leaving it null, so string comparisons on it
     * work before setCardStatus is called.
     */
    public String cardStatus;

    public boolean checked;

    public String cardBrand;

    public boolean bindAgain;

    /**
     * getCardNum returns this field, so it and getBankCode always report the same value.
     */
    public String bankCode;

    public String bankName;

    public String pan;

    public String countryCode;

    public String mobileNo;

    public boolean mobileVerified;

    public UniCardInfo uniCardInfo;

    public ArrayList<String> optionList;

    /**
     * Starts as an empty string, not null, so it can be read before setInputText is called;
     * setInputText(null) removes that guarantee.
     */
    public String inputText = "";

    /**
     * The constructor allocates this map empty, and getExtraParams hands out the live map, so
     * callers that put entries into it change this object.
     */
    public Map<String, String> extraParams;

    public boolean autoNext;

    /** "1" while this card is being deleted on the device. */
    public String deletingFlag;

    /**
     * The 0 and false assignments repeat Java's field defaults. The body's real effects are the
     * "0" card status, a fresh CardBiInfo and an empty HashMap for extraParams.
     */
    public InputCardNumVariable() {
        this.issuerMode = 0;
        this.bindAgain = false;
        this.cardBiInfo = new CardBiInfo();
        this.cardStatus = "0";
        this.autoNext = false;
        extraParams = new HashMap<String, String>();
    }

    public String getCardNo() {
        return cardNo;
    }

    public boolean isNeedExpiry() {
        return needExpiry;
    }

    public boolean isNeedCvv2() {
        return needCvv2;
    }

    public boolean isNeedIdNo() {
        return needIdNo;
    }

    public boolean isNeedMobile() {
        return needMobile;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setIssuerMode(int mode) {
        this.issuerMode = mode;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setExpiryDate(String expirtDate) {
        this.expiryDate = expirtDate;
    }

    public void setBindAgain(boolean bindAgain) {
        this.bindAgain = bindAgain;
    }

    public void setUniCardInfo(UniCardInfo uniCardInfo) {
        this.uniCardInfo = uniCardInfo;
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setNeedExpiry(boolean needExpiry) {
        this.needExpiry = needExpiry;
    }

    public void setNeedCvv2(boolean needCvv2) {
        this.needCvv2 = needCvv2;
    }

    public void setNeedIdNo(boolean needIdNo) {
        this.needIdNo = needIdNo;
    }

    public void setNeedMobile(boolean needMobile) {
        this.needMobile = needMobile;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setBankAgreements(List<BankAgreement> bankAgreements) {
        this.bankAgreements = bankAgreements;
    }

    public void setCardBiInfo(CardBiInfo cardBiInfo) {
        this.cardBiInfo = cardBiInfo;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardSettingsList(List<CardSettings> cardSettingsList) {
        this.cardSettingsList = cardSettingsList;
    }

    public void setInputText(String code) {
        this.inputText = code;
    }
    
    public void setOptionList(ArrayList<String> optionList) {
        this.optionList = optionList;
    }

    public int getIssuerMode() {
        return issuerMode;
    }

    public String getPan() {
        return pan;
    }

    public UniCardInfo getUniCardInfo() {
        return uniCardInfo;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public String getDeletingFlag() {
        return deletingFlag;
    }

    public boolean isBindAgain() {
        return bindAgain;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }
    
    public ArrayList<String> getOptionList() {
        return optionList;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getName() {
        return name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public List<BankAgreement> getBankAgreements() {
        return bankAgreements;
    }

    public CardBiInfo getCardBiInfo() {
        return cardBiInfo;
    }

    public List<CardSettings> getCardSettingsList() {
        return cardSettingsList;
    }

    public String getInputText() {
        return inputText;
    }

    /**
     * Several fields in this group, such as batchBindMode, cardId and issuerId, have getters but
     * no setters, so they are written directly as public fields.
     */
    public String aliveData;
    public String batchBindMode;
    public String cardId;
    public String cardProductId;
    public String changePayCardNum;
    public String changePayPhone;
    public String childAccountIdToken;
    public ArrayList<String> hasShowAgreement;
    public String issuerId;
    public String openCardParams;
    public ArrayList<String> petalAgreementNames;
    public String reportType;
    public String reportValue;
    public String sourceType;
    public String supportCardType;
    public String verifyToken;
    public boolean applyCode;
    public boolean convergence;
    public boolean guideHuaweiPay;
    public boolean guidePetalPay;
    public boolean moreExpanded;
    /**
     * isSelectHuaweiPay and isSelectPetalPay compute their results from ConvergenceManager and do
     * not return these fields, so reading the fields directly can give a different answer from
     * calling those methods.
     */
    public boolean selectHuaweiPay;
    public boolean selectPetalPay;
    public String cardInputWay;
    public String cardType;
    /**
     * Allocated at declaration, before the constructor runs. getCardValidDateMap returns this live
     * map and there is no setter, so only a direct field write can replace it.
     */
    public Map<String, String> cardValidDateMap = new HashMap<>();

    public String getAliveData() {
        return aliveData;
    }

    public void setAliveData(String aliveData) {
        this.aliveData = aliveData;
    }

    public String getBatchBindMode() {
        return batchBindMode;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardProductId() {
        return cardProductId;
    }

    public void setCardProductId(String cardProductId) {
        this.cardProductId = cardProductId;
    }

    public String getChangePayCardNum() {
        return changePayCardNum;
    }

    public String getChangePayPhone() {
        return changePayPhone;
    }

    public String getChildAccountIdToken() {
        return childAccountIdToken;
    }

    public ArrayList<String> getHasShowAgreement() {
        return hasShowAgreement;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getOpenCardParams() {
        return openCardParams;
    }

    public ArrayList<String> getPetalAgreementNames() {
        return petalAgreementNames;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportValue() {
        return reportValue;
    }

    /** The source of the open-card flow, which the card number page keeps as cardNo. */
    public String getSourcePetalPayOrHuaweiPay() {
        return cardNo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSupportCardType() {
        return supportCardType;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public boolean isApplyCode() {
        return applyCode;
    }

    public boolean isConvergence() {
        return convergence;
    }

    public boolean isGuideHuaweiPay() {
        return guideHuaweiPay;
    }

    public boolean isGuidePetalPay() {
        return guidePetalPay;
    }

    public boolean isMoreExpanded() {
        return moreExpanded;
    }

    public void setMoreExpanded(boolean moreExpanded) {
        this.moreExpanded = moreExpanded;
    }

    /**
     * The pay chosen for the card is the convergence choice ("all", "pay" or "petal", the keys
     * getCovergenceSelected gives); with none made, the card goes to the wallet's own pay.
     */
    public boolean isSelectHuaweiPay() {
        // TextUtils.isEmpty treats both null and "" as empty, so when no choice is recorded the
        // result is true. "all" and "pay" also give true, while "petal" or any other string gives
        // false.
        String choice = ConvergenceManager.getInstance().getConvergenceSelect();
        return TextUtils.isEmpty(choice) || TextUtils.equals(choice, "all") || TextUtils.equals(choice, "pay");
    }

    public boolean isSelectPetalPay() {
        // Unlike isSelectHuaweiPay, an empty or null choice gives false here, since
        // TextUtils.equals is null-safe and null simply fails both comparisons. Worked cases:
        // "all" makes both methods true, "petal" makes only this one true, and null makes only
        // isSelectHuaweiPay true.
        String choice = ConvergenceManager.getInstance().getConvergenceSelect();
        return TextUtils.equals(choice, "all") || TextUtils.equals(choice, "petal");
    }

    public void setCardInputWay(String cardInputWay) {
        this.cardInputWay = cardInputWay;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Map<String, String> getCardValidDateMap() {
        return cardValidDateMap;
    }

    /** The typed card number, which the input strategy keeps as bankCode (fillCardFlags). */
    public String getCardNum() {
        // setBankCode is the only setter that changes this result, and it changes getBankCode too.
        return bankCode;
    }

    /**
     * Returns the same object as getCardBiInfo.
     */
    public CardBiInfo getBiInfo() {
        return cardBiInfo;
    }

    /**
     * Returns the same list as getBankAgreements.
     */
    public List<BankAgreement> getProtocolList() {
        return bankAgreements;
    }
}
