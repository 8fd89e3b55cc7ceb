/*
 * Models the account state from a deposit account query. It covers the balance and income figures,
 * the sign status with its SignInfo, transfer-period and offline flags each paired with a notice
 * string, and promotion user info. Values are plain strings or nested model objects, with no
 * parsing or validation. The flags use the string codes "0" and "1" noted on the fields, so
 * callers compare text rather than numbers.
 */
package com.huawei.wallet.business.paychange.function.deposits.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionUserInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Each getter returns exactly what its matching setter last stored, and null before that; no field
 * is derived from another.
 */
@KeepNotProguard
public class DepositAccountQueryResponse extends PayChangeResponse {
    /**
     * 活期账户余额
     */
    private String balance;

    /**
     * 下次天天赚收益日期
     */
    private String nextIncomeDate;

    /**
     * 已领取收益总和
     */
    private String totalIncome;

    /**
     *  下次天天赚预期收益
     */
    private String nextIncome;

    /**
     * "0":未签约
     * "1":已签约
     */
    private String signStatus;

    /**
     * 签约信息
     */
    private SignInfo signInfo;

    /**
     * "0":非转出期，即可转出（快速转出）
     * "1":转出期，不可
     */
    private String isTransPeriod;

    /**
     * 转出期公告
     */
    private String transPeriodAnno;

    /**
     * "0":非离线期，无离线期公告
     * "1":离线期，公告需要告知
     */
    private String isOffline;

    /**
     * 离线不转必要信息去
     */
    private String offlineAnnounce;

    /**
     * 天天赚收益总和
     */
    private String getableIncome;

    /**
     * 活动用户签约信息
     */
    private DepositPromotionUserInfo depositPromotionUserInfo;

    /**
     * balance
     */
    public String getBalance() {
        return this.balance;
    }

    public DepositPromotionUserInfo getDepositPromotionUserInfo() {
        return this.depositPromotionUserInfo;
    }

    /**
     * getableIncome and totalIncome are separate figures, and neither is computed from the other
     * or from balance here.
     */
    public String getGetableIncome() {
        return this.getableIncome;
    }

    /**
     * Returns "1" in an offline period, when offlineAnnounce is the notice to show. Nothing here
     * checks that the announcement is present when the flag is "1".
     */
    public String getIsOffline() {
        return this.isOffline;
    }

    /**
     * "0" means a quick transfer out is allowed and "1" means a transfer period. transPeriodAnno
     * carries the matching notice, but the two fields are set independently.
     */
    public String getIsTransPeriod() {
        return this.isTransPeriod;
    }

    public String getNextIncome() {
        return this.nextIncome;
    }

    public String getNextIncomeDate() {
        return this.nextIncomeDate;
    }

    public String getOfflineAnnounce() {
        return this.offlineAnnounce;
    }

    public SignInfo getSignInfo() {
        return this.signInfo;
    }

    /**
     * signStatus is stored apart from signInfo, so a status of "1" does not by itself mean
     * signInfo was set.
     */
    public String getSignStatus() {
        return this.signStatus;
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

    public void setDepositPromotionUserInfo(DepositPromotionUserInfo depositPromotionUserInfo) {
        this.depositPromotionUserInfo = depositPromotionUserInfo;
    }

    public void setGetableIncome(String getableIncome) {
        this.getableIncome = getableIncome;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public void setIsTransPeriod(String isTransPeriod) {
        this.isTransPeriod = isTransPeriod;
    }

    public void setNextIncome(String nextIncome) {
        this.nextIncome = nextIncome;
    }

    public void setNextIncomeDate(String nextIncomeDate) {
        this.nextIncomeDate = nextIncomeDate;
    }

    public void setOfflineAnnounce(String offlineAnnounce) {
        this.offlineAnnounce = offlineAnnounce;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTransPeriodAnno(String transPeriodAnno) {
        this.transPeriodAnno = transPeriodAnno;
    }
}
