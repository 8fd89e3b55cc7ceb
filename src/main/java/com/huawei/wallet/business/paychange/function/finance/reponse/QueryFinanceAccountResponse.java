/*
 * Holds the server's answer to a finance account query: balance, income and locked amount as
 * strings, the daily and remaining-today limits as nullable integers, offline and transfer-period
 * flags with their notices, a risk level and one fund's details. It extends PayChangeResponse and
 * adds no logic, only plain getters and setters over its fields.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryFinanceAccountResponse extends PayChangeResponse {
    /**
     * Account status values kept as plain strings, so any comparison must use equals rather than
     * ==; no field of this class holds a status.
     */
    public static final String FUND_ACCOUNT_STATUS_CLOSED = "CLOSED";

    public static final String FUND_ACCOUNT_STATUS_OPENED = "OPENED";

    public static final String FUND_ACCOUNT_STATUS_SWITCH = "SWITCH";

    /**
     * Money amounts such as this one, lastIncome, lockAmount and totalIncome are strings, so
     * callers parse them themselves and must handle null or non-numeric text.
     */
    private String balance;

    /**
     * Boxed Integer, so it is null when unset, and unboxing it into an int then throws
     * NullPointerException; the same holds for todayLimitLeft.
     */
    private Integer dailyLimit;

    /**
     * A flag kept as a string, not a boolean, so its meaning depends on the text value sent;
     * isTransPeriod works the same way.
     */
    private String isOffline;

    private String isTransPeriod;

    private String lastIncome;

    private String lockAmount;

    /**
     * Details of a single fund, or null when none was set.
     */
    private MFundInfo mfundInfo;

    private String offlineAnnounce;

    private String riskLevel;

    private Integer todayLimitLeft;

    private String totalIncome;

    private String transPeriodAnno;

    public String getBalance() {
        return this.balance;
    }

    public Integer getDailyLimit() {
        return this.dailyLimit;
    }

    public String getIsOffline() {
        return this.isOffline;
    }

    public String getIsTransPeriod() {
        return this.isTransPeriod;
    }

    public String getLastIncome() {
        return this.lastIncome;
    }

    public String getLockAmount() {
        return this.lockAmount;
    }

    public MFundInfo getMfundInfo() {
        return this.mfundInfo;
    }

    public String getOfflineAnnounce() {
        return this.offlineAnnounce;
    }

    public String getRiskLevel() {
        return this.riskLevel;
    }

    public Integer getTodayLimitLeft() {
        return this.todayLimitLeft;
    }

    public String getTotalIncome() {
        return this.totalIncome;
    }

    public String getTransPeriodAnno() {
        return this.transPeriodAnno;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDailyLimit(Integer dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public void setIsTransPeriod(String isTransPeriod) {
        this.isTransPeriod = isTransPeriod;
    }

    public void setLastIncome(String lastIncome) {
        this.lastIncome = lastIncome;
    }

    public void setLockAmount(String lockAmount) {
        this.lockAmount = lockAmount;
    }

    public void setMfundInfo(MFundInfo mfundInfo) {
        this.mfundInfo = mfundInfo;
    }

    public void setOfflineAnnounce(String offlineAnnounce) {
        this.offlineAnnounce = offlineAnnounce;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setTodayLimitLeft(Integer todayLimitLeft) {
        this.todayLimitLeft = todayLimitLeft;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTransPeriodAnno(String transPeriodAnno) {
        this.transPeriodAnno = transPeriodAnno;
    }
}
