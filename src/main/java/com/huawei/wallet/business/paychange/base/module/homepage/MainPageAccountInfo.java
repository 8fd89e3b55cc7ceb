/*
 * Holds one account's home-page data: balances, account number and type, icon, lock details, a set
 * of is-prefixed flags, and a status. Almost every value, amounts and flags included, is kept as a
 * String, so callers compare text rather than numbers or booleans, and unset fields read as null.
 * The only constructor takes the status, which MultiBankAccountInfo uses to build a placeholder
 * with status "-1". The other fields are filled through setters or Gson, which reads the bank id
 * from the JSON key bankid.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MainPageAccountInfo {
    /**
     * Balances such as this one, marginBalance, mfundBalance, zeroQuotaBalance, lockAmount and
     * lastIncome are strings, so arithmetic needs an explicit parse and an unset value is null,
     * not zero.
     */
    private String accountBalance;

    private String accountNo;

    private String accountType;

    /**
     * Gson fills this field only from the lowercase key bankid; a JSON key spelled bankId is not
     * mapped to it. MultiBankAccountInfo uppercases the value when this object is handed to it.
     */
    @SerializedName("bankid")
    private String bankId;

    private String cancelFlag;

    private String customHotline;

    private String iconUrl;

    /**
     * The is-prefixed fields from here to isSupportLoan are strings, not booleans, so their
     * getters are named getIsX and return whatever text was set, or null.
     */
    private String isOpenLiteCard;

    private String isSignDeposit;

    private String isSignLoan;

    private String isSignPrecharge;

    private String isSignZeroQuota;

    private String isSubscribeFund;

    private String isSupportDeposit;

    private String isSupportFund;

    private String isSupportLoan;

    private String lastIncome;

    private String lockAmount;

    /**
     * lockReason sits beside lockAmount as plain text; nothing here checks that one is set when
     * the other is.
     */
    private String lockReason;

    private String marginBalance;

    private String mfundBalance;

    private String openOutlet;

    private String payStatus;

    /**
     * Set by the constructor and by setStatus; the value "-1" marks an object that
     * MultiBankAccountInfo created because no account was stored.
     */
    private String status;

    /**
     * The only int field, so it reads 0 when never set, whereas every other field reads null.
     */
    private int supportUpgradeCardNum;

    private String zeroQuotaBalance;

    /**
     * There is no no-argument constructor, so code here builds an instance only with a status;
     * MultiBankAccountInfo passes "-1" when it has no real account.
     */
    public MainPageAccountInfo(String status) {
        this.status = status;
    }

    public String getAccountBalance() {
        return this.accountBalance;
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getCancelFlag() {
        return this.cancelFlag;
    }

    public String getCustomHotline() {
        return this.customHotline;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getIsOpenLiteCard() {
        return this.isOpenLiteCard;
    }

    public String getIsSignDeposit() {
        return this.isSignDeposit;
    }

    public String getIsSignLoan() {
        return this.isSignLoan;
    }

    public String getIsSignPrecharge() {
        return this.isSignPrecharge;
    }

    public String getIsSignZeroQuota() {
        return this.isSignZeroQuota;
    }

    public String getIsSubscribeFund() {
        return this.isSubscribeFund;
    }

    public String getIsSupportDeposit() {
        return this.isSupportDeposit;
    }

    public String getIsSupportFund() {
        return this.isSupportFund;
    }

    public String getIsSupportLoan() {
        return this.isSupportLoan;
    }

    public String getLastIncome() {
        return this.lastIncome;
    }

    public String getLockAmount() {
        return this.lockAmount;
    }

    public String getLockReason() {
        return this.lockReason;
    }

    public String getMarginBalance() {
        return this.marginBalance;
    }

    public String getMfundBalance() {
        return this.mfundBalance;
    }

    public String getOpenOutlet() {
        return this.openOutlet;
    }

    public String getPayStatus() {
        return this.payStatus;
    }

    public String getStatus() {
        return this.status;
    }

    public int getSupportUpgradeCardNum() {
        return this.supportUpgradeCardNum;
    }

    public String getZeroQuotaBalance() {
        return this.zeroQuotaBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public void setCustomHotline(String customHotline) {
        this.customHotline = customHotline;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsOpenLiteCard(String isOpenLiteCard) {
        this.isOpenLiteCard = isOpenLiteCard;
    }

    public void setIsSignDeposit(String isSignDeposit) {
        this.isSignDeposit = isSignDeposit;
    }

    public void setIsSignLoan(String isSignLoan) {
        this.isSignLoan = isSignLoan;
    }

    public void setIsSignPrecharge(String isSignPrecharge) {
        this.isSignPrecharge = isSignPrecharge;
    }

    public void setIsSignZeroQuota(String isSignZeroQuota) {
        this.isSignZeroQuota = isSignZeroQuota;
    }

    public void setIsSubscribeFund(String isSubscribeFund) {
        this.isSubscribeFund = isSubscribeFund;
    }

    public void setIsSupportDeposit(String isSupportDeposit) {
        this.isSupportDeposit = isSupportDeposit;
    }

    public void setIsSupportFund(String isSupportFund) {
        this.isSupportFund = isSupportFund;
    }

    public void setIsSupportLoan(String isSupportLoan) {
        this.isSupportLoan = isSupportLoan;
    }

    public void setLastIncome(String lastIncome) {
        this.lastIncome = lastIncome;
    }

    public void setLockAmount(String lockAmount) {
        this.lockAmount = lockAmount;
    }

    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }

    public void setMarginBalance(String marginBalance) {
        this.marginBalance = marginBalance;
    }

    public void setMfundBalance(String mfundBalance) {
        this.mfundBalance = mfundBalance;
    }

    public void setOpenOutlet(String openOutlet) {
        this.openOutlet = openOutlet;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupportUpgradeCardNum(int supportUpgradeCardNum) {
        this.supportUpgradeCardNum = supportUpgradeCardNum;
    }

    public void setZeroQuotaBalance(String zeroQuotaBalance) {
        this.zeroQuotaBalance = zeroQuotaBalance;
    }
}
