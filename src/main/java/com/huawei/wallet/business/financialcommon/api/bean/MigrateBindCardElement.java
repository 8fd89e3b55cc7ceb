package com.huawei.wallet.business.financialcommon.api.bean;

import java.io.Serializable;

/**
 * <p>bind level of bank card</p>
 */

public class MigrateBindCardElement implements Serializable {

    /**
     * Serialized as part of MigrateBankCardIntentData, so this UID and the Serializable field
     * types must stay stable for the intent data to round-trip.
     */
    private static final long serialVersionUID = -5423078502485741463L;

    /**
     * bind bank card id
     */
    public String bankCardId;

    /**
     * bind mobile number of user
     */
    public String mobileNo;

    /**
     * bind status of user's bank card
     */
    public int bindStatus;

    /**
     * user's name when bind bank card
     */
    public String userName;

    /**
     * whether user needed sms code
     */
    public boolean needSms = false;

    /**
     * whether user have agreed the bank protocol
     */
    public boolean agreed = false;

    /**
     * id type is user's identify type when bind bank card
     */
    public String idType;

    /**
     * id number is user's identify number
     */
    public String idNo;

    /**
     * the issuer's bind elements, joined by "|"
     */
    public String bindElements;

    /**
     * the funding card number the issuer hands back masked
     */
    public String fpan;

    /**
     * id of the source card being migrated
     */
    public String migrateId;

    /**
     * reference id of the virtual card
     */
    public String referenceId;

    /**
     * entrance the bind page is opened from
     */
    public int entranceType;

    /**
     * throw id type is user's identify type when bind bank card
     * 
     * @return id type is user's identify type when bind bank card
     */
    public String getIdType() {
        return idType;
    }

    /**
     * throw id number is user's identify number when bind bank card
     * 
     * @return id number is user's identify number when bind bank card
     */
    public String getIdNo() {
        // idNo and mobileNo are stored as given, unlike MigrateBankCardIntentData.cardNumber,
        // which goes through encryption in its setter.
        return idNo;
    }

    /**
     * throw bank card id
     *
     * @return bank card id
     */
    public String getBankCardId() {
        return bankCardId;
    }

    /**
     * throw bind status of user's bank card
     *
     * @return bind status of user's bank card
     */
    public int getBindStatus() {
        return bindStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public void setBindStatus(int bindStatus) {
        // Setting bindStatus, userName, needSms or agreed here leaves the same-named fields on
        // MigrateBankCardIntentData unchanged.
        this.bindStatus = bindStatus;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBindElements() {
        return bindElements;
    }

    public void setBindElements(String bindElements) {
        this.bindElements = bindElements;
    }

    public String getFpan() {
        return fpan;
    }

    public void setFpan(String fpan) {
        this.fpan = fpan;
    }

    public String getMigrateId() {
        return migrateId;
    }

    public void setMigrateId(String migrateId) {
        this.migrateId = migrateId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }
}
