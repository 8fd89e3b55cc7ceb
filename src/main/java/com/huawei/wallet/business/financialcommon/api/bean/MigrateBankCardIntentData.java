package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.io.Serializable;

/**
 * bean type to transfer info between activities
 */

public class MigrateBankCardIntentData implements Serializable {

    /**
     * Passed between activities under INTENT_DATA_KEY as a Serializable. Changing this UID makes
     * previously serialized instances fail to deserialize, and every field type, including
     * MigrateBindCardElement, must stay Serializable.
     */
    private static final long serialVersionUID = 1097142397199488472L;

    /**
     *  data key to get data between activities
     */
    public static final String INTENT_DATA_KEY = "MIGRATE_BANK_CARD_INTENT_DATA_KEY";

    /**
     * token to identify user
     */
    public String token;

    /**
     * bind status of user's bank card
     */
    public int bindStatus;

    /**
     * card number to identify user's bank card, stored encrypted
     */
    public String cardNumber;

    /**
     * card type to bind user's bank card
     */
    public int cardType;

    /**
     * user needed verify user's bank card info
     */
    public boolean needVerify = false;

    /**
     * bank name to bind user's bank card
     */
    public String bankName;

    /**
     * bank id to bind user's bank card
     */
    public String bankId;

    /**
     * bind card element of user's bank card
     */
    public MigrateBindCardElement bindCardElement;

    /**
     * user's phone number to receive sms
     */
    public String phone;

    /**
     * user's name when do verify
     */
    public String userName;

    /**
     * retry count to verify user's bank card
     */
    public int retryCount = 0;

    /**
     * user needed agreed user's bank card info
     */
    public boolean agreed = false;

    /**
     * user needed get sms
     */
    public boolean needSms = false;

    /**
    * User's selected bank card is bound
    */
    public boolean hasBound = false;

    /**
     * throw token to other activities
     *
     * @return token to identify user
     */
    public String getToken() {
        return token;
    }

    /**
     * throw bind status of user's bank card
     *
     * @return bind status of user's bank card
     */
    public int getBindStatus() {
        return bindStatus;
    }

    /**
     * throw card number to identify user's bank card
     *
     * @return card number to identify user's bank card
     */
    public String getCardNumber() {
        // Decrypts on every call. Only the encrypted form is kept in the field.
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(cardNumber);
    }

    /**
     * throw card type to bind user's bank card
     *
     * @return card type to bind user's bank card
     */
    public int getCardType() {
        return cardType;
    }

    /**
     * throw bank name to bind user's bank card
     *
     * @return bank name to bind user's bank card
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * throw bank id to bind user's bank card
     *
     * @return bank id to bind user's bank card
     */
    public String getBankId() {
        return bankId;
    }

    /**
     * throw bind card element of user's bank card
     *
     * @return bind card element of user's bank card
     */
    public MigrateBindCardElement getBindCardElement() {
        // Returns the shared nested element. It carries its own bindStatus, userName, needSms and
        // agreed, which are kept apart from the same-named fields here.
        return bindCardElement;
    }

    /**
     * throw user's phone number to receive sms
     *
     * @return user's phone number to receive sms
     */
    public String getPhone() {
        return phone;
    }

    /**
     * throw retry count to verify user's bank card
     *
     * @return retry count to verify user's bank card
     */
    public int getRetryCount() {
        // Starts at 0 and is stored as given. Nothing here bounds or increments it, so limits are
        // up to callers.
        return retryCount;
    }

    /**
     * throw user's name when do verify
     *
     * @return user's name when do verify
     */
    public String getUserName() {
        return userName;
    }

    /**
     * throw whether user needed get sms
     *
     * @return whether user needed get sms
     */
    public boolean isNeedSms() {
        return needSms;
    }

    /**
     * throw whether user needed verify user's bank card info
     *
     * @return whether user needed verify user's bank card info
     */
    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isAgreed() {
        return agreed;
    }

    /**
     * Defaults to false, like needVerify, agreed and needSms, until a setter runs.
     */
    public boolean isHasBound() {
        return hasBound;
    }

    /**
     * set token
     *
     * @param token token to identify user
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * set bind status of user's bank card
     *
     * @param bindStatus bind status of user's bank card
     */
    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * set card number to identify user's bank card
     *
     * @param cardNumber card number to identify user's bank card
     */
    public void setCardNumber(String cardNumber) {
        // The field keeps only the encrypted form. Writing the public cardNumber field directly
        // skips this step, and getCardNumber would then decrypt a value that was never encrypted.
        this.cardNumber = CommonAegisAESManager.getInstance().encryptAegisPersistentString(cardNumber);
    }

    /**
     * set card type to bind user's bank card
     *
     * @param cardType card type to bind user's bank card
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * set whether user needed get sms
     *
     * @param needSms whether user needed get sms
     */
    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    /**
     * set whether user needed verify user's bank card info
     *
     * @param needVerify whether user needed verify user's bank card info
     */
    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBindCardElement(MigrateBindCardElement bindCardElement) {
        this.bindCardElement = bindCardElement;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setHasBound(boolean hasBound) {
        this.hasBound = hasBound;
    }

    /**
     * The migration's source and target: what the clone and device-manager flows hand on to the
     * bind-card pages.
     */
    public boolean noCplc;
    public int migrateType;
    public String migrateCardId;
    public String issuerId;
    public String issuerName;
    public boolean inputCardNumber;
    public boolean watchCard;
    public String watchCplc;
    public int sourcePassType;
    public String sourcePassWd;
    public int entranceFrom;
    public String activityCode;

    public String getCardNum() {
        return getCardNumber();
    }

    public String getCardNo() {
        return getCardNumber();
    }

    public void setNoCplc(boolean noCplc) {
        this.noCplc = noCplc;
    }

    public int getMigrateType() {
        return migrateType;
    }

    public void setMigrateType(int migrateType) {
        this.migrateType = migrateType;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    /**
     * The user types the card number in by hand (set through setInputCardNumber).
     */
    public boolean isManualInput() {
        return inputCardNumber;
    }

    public void setInputCardNumber(boolean inputCardNumber) {
        this.inputCardNumber = inputCardNumber;
    }

    public void setNeedInputCardNumber(boolean needInputCardNumber) {
        setInputCardNumber(needInputCardNumber);
    }

    public void setWatchCard(boolean watchCard) {
        this.watchCard = watchCard;
    }

    public void setWatchCplc(String watchCplc) {
        this.watchCplc = watchCplc;
    }

    public void setSourcePassType(int sourcePassType) {
        this.sourcePassType = sourcePassType;
    }

    public void setSourcePassWd(String sourcePassWd) {
        this.sourcePassWd = sourcePassWd;
    }

    public void setEntranceFrom(int entranceFrom) {
        this.entranceFrom = entranceFrom;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Set by a flow whose own intent extras (issuer, type, card number) must win over this data.
     */
    public boolean keepIntentParams;

    public boolean isKeepIntentParams() {
        return keepIntentParams;
    }

    public void setKeepIntentParams(boolean keepIntentParams) {
        this.keepIntentParams = keepIntentParams;
    }

    /**
     * The card's id on the source device; the new card is applied under it.
     */
    public String getMigrateCardId() {
        return migrateCardId;
    }

    public boolean isWatchCard() {
        return watchCard;
    }

    public String getWatchCplc() {
        return watchCplc;
    }

    /**
     * The card number is the one typed in on this device (the source card had no CPLC).
     */
    public boolean isLocalCardNumber() {
        return inputCardNumber;
    }

    /**
     * The entrance the migration started from (4: the guide to bind the card).
     */
    public int getMigrateSource() {
        return entranceFrom;
    }

    /**
     * The pay password verified on the source device, and its type: the client pass of the enroll.
     */
    public String getCardHolderInfo() {
        return sourcePassWd;
    }

    public int getChannelType() {
        return sourcePassType;
    }

    /**
     * The product of the card being migrated. CardProductInfoItem is not Serializable, so it does
     * not travel with the intent.
     */
    public transient CardProductInfoItem productInfo;
    public boolean ownBrandCard;

    public void setProductInfo(CardProductInfoItem productInfo) {
        this.productInfo = productInfo;
    }

    public void setOwnBrandCard(boolean ownBrandCard) {
        this.ownBrandCard = ownBrandCard;
    }
}
