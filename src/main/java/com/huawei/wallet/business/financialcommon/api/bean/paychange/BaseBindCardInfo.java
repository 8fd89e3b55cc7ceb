package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * bank card info
 */
@KeepNotProguard
public class BaseBindCardInfo {
    /**
     * apk name
     */
    protected String apkName;

    /**
     * balance
     */
    protected String balance;

    /**
     * bank card limit tips
     */
    protected String bankCardLimitTips;

    /**
     * bank cardName
     */
    protected String bankDisplayName;

    /**
     * bind id
     */
    protected String bindId;

    /**
     * card type
     */
    protected String cardType;

    /**
     * icon resource address of a bank card
     */
    protected String iconUrl;

    /**
     * issuer app id
     */
    protected String issuerAppId;

    /**
     * package name
     */
    protected String issuerAppPkg;

    /**
     * Stored as plain text in both card tables. Unlike issuerName, it is never passed through the
     * encrypt call.
     */
    protected String issuerId;

    /**
     * Held here in clear text. BindCardInfo encrypts it only when it builds ContentValues for
     * either table.
     */
    protected String issuerName;

    /**
     * last card number
     */
    protected String lastDigits;

    /**
     * daily limit of single recharge
     */
    protected String rechargeDayLimit;
    /**
     * Kept separate from rechargeDayLimit. Both go into the parcel and the bind_card_list row, but
     * petalpay_card_list stores only the older field.
     */
    protected String rechargeDayLimitNew;

    /**
     * single recharge limit
     */
    protected String rechargeLimit;
    /**
     * Kept separate from rechargeLimit, with the same rule as rechargeDayLimitNew:
     * petalpay_card_list does not store it.
     */
    protected String rechargeLimitNew;

    /**
     * get apk name
     *
     * @return String
     */
    public String getApkName() {
        return apkName;
    }

    /**
     * getter method
     *
     * @return String
     * @see #balance
     */
    public String getBalance() {
        // balance is not written to BindCardInfo's parcel or to its ContentValues, so it does not
        // survive either round trip. bankCardLimitTips behaves the same way.
        return balance;
    }

    /**
     * get bank card limit tip
     *
     * @return String
     */
    public String getBankCardLimitTips() {
        return bankCardLimitTips;
    }

    /**
     * getter method
     *
     * @return String
     */
    public String getBankDisplayName() {
        return bankDisplayName;
    }

    /**
     * Null until set. It is the first value in BindCardInfo's parcel layout and is stored only in
     * bind_card_list.
     */
    public String getBindId() {
        return bindId;
    }

    /**
     * getter method
     *
     * @return String
     * @see #cardType
     */
    public String getCardType() {
        return cardType;
    }

    /**
     * getter method
     *
     * @return String
     * @see #iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * getter method
     *
     * @return String
     * @see #issuerAppId
     */
    public String getIssuerAppId() {
        return issuerAppId;
    }

    /**
     * getter method
     *
     * @return String
     * @see #issuerAppPkg
     */
    public String getIssuerAppPkg() {
        return issuerAppPkg;
    }

    /**
     * getter method
     *
     * @return String
     * @see #issuerId
     */
    public String getIssuerId() {
        return issuerId;
    }

    /**
     * The stored row holds the encrypted form of this value, never the text returned here.
     */
    public String getIssuerName() {
        return issuerName;
    }

    /**
     * getter method
     *
     * @return String
     * @see #lastDigits
     */
    public String getLastDigits() {
        return lastDigits;
    }

    /**
     * getter method
     *
     * @return String
     */
    public String getRechargeDayLimit() {
        return rechargeDayLimit;
    }

    /**
     * getter method
     *
     * @return String
     */
    public String getRechargeDayLimitNew() {
        return rechargeDayLimitNew;
    }

    public String getRechargeLimit() {
        return rechargeLimit;
    }

    /**
     * getRechargeLimitNew
     *
     * @return String
     */
    public String getRechargeLimitNew() {
        return rechargeLimitNew;
    }

    /**
     * setter method
     *
     * @param apkNameStr String
     * @see #apkName
     */
    public void setApkName(String apkNameStr) {
        this.apkName = apkNameStr;
    }

    /**
     * setter method
     *
     * @param res String
     * @see #balance
     */
    public void setBalance(String res) {
        this.balance = res;
    }

    /**
     * setter method
     *
     * @param bankCardLimitTips String
     */
    public void setBankCardLimitTips(String bankCardLimitTips) {
        this.bankCardLimitTips = bankCardLimitTips;
    }

    /**
     * setter method
     *
     * @param bankDisplayName String
     */
    public void setBankDisplayName(String bankDisplayName) {
        this.bankDisplayName = bankDisplayName;
    }

    /**
     * No check is made here; null and duplicate ids are accepted as given.
     */
    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * setter method
     *
     * @param cardType String
     * @see #cardType
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * setter method
     *
     * @param iconUrl String
     * @see #iconUrl
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * setter method
     *
     * @param issuerAppId String
     * @see #issuerAppId
     */
    public void setIssuerAppId(String issuerAppId) {
        this.issuerAppId = issuerAppId;
    }

    /**
     * setter method
     *
     * @param issuerAppPkg String
     * @see #issuerAppPkg
     */
    public void setIssuerAppPkg(String issuerAppPkg) {
        this.issuerAppPkg = issuerAppPkg;
    }

    /**
     * setter method
     *
     * @param issuerId String
     * @see #issuerId
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    /**
     * setter method
     *
     * @param lastDigits String
     * @see #lastDigits
     */
    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    /**
     * setRechargeDayLimit
     *
     * @param rechargeDayLimit String
     */
    public void setRechargeDayLimit(String rechargeDayLimit) {
        this.rechargeDayLimit = rechargeDayLimit;
    }

    /**
     * setRechargeDayLimitNew
     *
     * @param newLimit newLimit
     */
    public void setRechargeDayLimitNew(String newLimit) {
        this.rechargeDayLimitNew = newLimit;
    }

    /**
     * setter method
     *
     * @param rechargeLimit String
     */
    public void setRechargeLimit(String rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    /**
     * setRechargeLimitNew
     *
     * @param newLimit String
     */
    public void setRechargeLimitNew(String newLimit) {
        this.rechargeLimitNew = newLimit;
    }
}
