/*
 * One bound payment account and its card data: masked and hashed numbers, bank identity, limits,
 * default and sequence values, status strings, and optional nested HwpCardInfo, UnionPayCardInfo
 * and bank details. Each member is a plain getter or setter with no checks, so values come back
 * exactly as they were given. Fields that were never set keep Java defaults: null for objects and
 * strings, 0 for ints, false for booleans.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.userapi.api.bean.HwpCardInfo;
import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *
 * Bank Card Info of HWP
 */
@KeepNotProguard
public class AccountDetail {
    /**
     * String constants, so comparing a status with them needs equals rather than a reference
     * comparison.
     */
    public static final String BIND_STATUS_SUCCESS = "0";

    public static final String BIND_STATUS_BINDING = "1";

    /**
     * Null until set; hwpCardInfo, unionPayCardInfo and bankInfo each need a null check before
     * use.
     */
    private HwpCardInfo hwpCardInfo;

    private boolean isSupport;

    private String accountStatus;

    /**
     * Held as int here, while AccountBalanceInfo holds balances as Long; an unset value reads 0,
     * so 0 can't tell a zero balance from a missing one.
     */
    private int availableBalance;

    private String accountType;

    /**
     * Both limits, this one and limitSumDay, are ints that read 0 when unset.
     */
    private int limitSingleTrans;

    private String currency;

    /**
     * accountNoMask, accountNo and accountNoHash are separate fields; setting one doesn't update
     * the others.
     */
    private String accountNoMask;

    private String accountNo;

    private String accountNoHash;

    private int limitSumDay;

    /**
     * accountDefault and paymentSeq are ints that read 0 when unset, so unset accounts all share
     * the same values.
     */
    private int accountDefault;

    private int paymentSeq;

    private String bankName;

    private String extInfo;

    private String bankCode;

    /**
     * The field is named accountNameMask, but its accessors are getAccountName and setAccountName.
     */
    private String accountNameMask;

    private String accountSubType;

    /**
     * Boolean flags default to false, so an account with none set reads as unsupported, not
     * suspended, unsigned, incomplete and not a coin account.
     */
    private boolean isSuspend;

    private String cardTag;

    private String mobileNoMask;

    /**
     * Times are stored as strings; no format is checked here.
     */
    private String lastUpdateTime;

    private String mobileRegion;

    private boolean isSign;

    private String brand;

    private String paymentStatus;

    /**
     * Null until set; it is independent of hwpCardInfo, and both can be set at once.
     */
    private UnionPayCardInfo unionPayCardInfo;

    private SupportBankBean bankInfo;

    private boolean isComplete;

    private String createTime;

    /**
     * The accessors are isHwCoinAccount and setHwCoinAccount.
     */
    private boolean isHwCoinAccount;

    public boolean isHwCoinAccount() {
        return isHwCoinAccount;
    }

    public void setHwCoinAccount(boolean hwCoinAccount) {
        isHwCoinAccount = hwCoinAccount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public HwpCardInfo getHwpCardInfo() {
        return hwpCardInfo;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public int getLimitSingleTrans() {
        return limitSingleTrans;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public int getAccountDefault() {
        return accountDefault;
    }

    public String getBankName() {
        return bankName;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getBankCode() {
        return bankCode;
    }

    /**
     * Returns accountNameMask, the value written by setAccountName.
     */
    public String getAccountName() {
        return accountNameMask;
    }

    public int getLimitSumDay() {
        return limitSumDay;
    }

    public String getAccountSubType() {
        return accountSubType;
    }

    public int getPaymentSeq() {
        return paymentSeq;
    }

    public boolean isSuspend() {
        return isSuspend;
    }

    public String getCardTag() {
        return cardTag;
    }

    public String getMobileNoMask() {
        return mobileNoMask;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMobileRegion() {
        return mobileRegion;
    }

    public boolean isSign() {
        return isSign;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns 0 when never set.
     */
    public int getAvailableBalance() {
        return availableBalance;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setLimitSingleTrans(int limitSingleTrans) {
        this.limitSingleTrans = limitSingleTrans;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setLimitSumDay(int limitSumDay) {
        this.limitSumDay = limitSumDay;
    }

    public void setAccountDefault(int accountDefault) {
        this.accountDefault = accountDefault;
    }

    public void setPaymentSeq(int paymentSeq) {
        this.paymentSeq = paymentSeq;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * Writes accountNameMask; no masking is applied here, so the caller's value is stored as
     * given.
     */
    public void setAccountName(String accountName) {
        this.accountNameMask = accountName;
    }

    public void setAccountSubType(String accountSubType) {
        this.accountSubType = accountSubType;
    }

    public void setSuspend(boolean suspend) {
        isSuspend = suspend;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setMobileNoMask(String mobileNoMask) {
        this.mobileNoMask = mobileNoMask;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAvailableBalance(int availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public UnionPayCardInfo getUnionPayCardInfo() {
        return unionPayCardInfo;
    }

    public void setUnionPayCardInfo(UnionPayCardInfo unionPayCardInfo) {
        this.unionPayCardInfo = unionPayCardInfo;
    }

    public void setHwpCardInfo(HwpCardInfo cardInfo) {
        this.hwpCardInfo = cardInfo;
    }

    public SupportBankBean getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(SupportBankBean bankInfo) {
        this.bankInfo = bankInfo;
    }
}
