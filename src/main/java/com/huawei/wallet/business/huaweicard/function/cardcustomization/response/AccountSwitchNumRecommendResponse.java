/*
 * Holds the reply to the query for numbers that can be switched to: two RecommendNumGroup lists,
 * featured and lucky, plus switch counters, amount totals, a right flag, the last four card digits
 * and an activity link. Every field has only a plain getter and setter, so nothing here checks or
 * combines the values. Unset objects read as null, unset numbers as 0 and an unset hasRight as
 * false.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumGroup;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询可切换账号应答
 */
@KeepNotProguard
public class AccountSwitchNumRecommendResponse extends HuaweiCardBaseResponse {
    private String activityDetailUrl;

    /**
     * Whole-number amount; any unit or scale is not set here, and it reads 0 when absent, as do
     * the other amount fields.
     */
    private int annualTotalAmount;

    /**
     * One of two separate number groups in this reply; either may be null independently of the
     * other.
     */
    private RecommendNumGroup featuredNumsGroup;

    /**
     * Its getter is named isHasRight, following the bean rule for boolean fields.
     */
    private boolean hasRight;

    private String lastFourCardNum;

    private int lastMonthlyTotalAmount;

    private RecommendNumGroup luckyNumsGroup;

    private int monthlyTotalAmount;

    /**
     * Nothing here compares switchedTimes with this limit; any remaining-count check, such as
     * limit 3 and switched 1 leaving 2, is done by the caller.
     */
    private int switchTimesLimit;

    private int switchedTimes;

    public String getActivityDetailUrl() {
        return activityDetailUrl;
    }

    public int getAnnualTotalAmount() {
        return annualTotalAmount;
    }

    public RecommendNumGroup getFeaturedNumsGroup() {
        return featuredNumsGroup;
    }

    public String getLastFourCardNum() {
        return lastFourCardNum;
    }

    public int getLastMonthlyTotalAmount() {
        return lastMonthlyTotalAmount;
    }

    public RecommendNumGroup getLuckyNumsGroup() {
        return luckyNumsGroup;
    }

    public int getMonthlyTotalAmount() {
        return monthlyTotalAmount;
    }

    public int getSwitchTimesLimit() {
        return switchTimesLimit;
    }

    public int getSwitchedTimes() {
        return switchedTimes;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public void setActivityDetailUrl(String activityDetailUrl) {
        this.activityDetailUrl = activityDetailUrl;
    }

    public void setAnnualTotalAmount(int annualTotalAmount) {
        this.annualTotalAmount = annualTotalAmount;
    }

    public void setFeaturedNumsGroup(RecommendNumGroup featuredNumsGroup) {
        this.featuredNumsGroup = featuredNumsGroup;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public void setLastFourCardNum(String lastFourCardNum) {
        this.lastFourCardNum = lastFourCardNum;
    }

    public void setLastMonthlyTotalAmount(int lastMonthlyTotalAmount) {
        this.lastMonthlyTotalAmount = lastMonthlyTotalAmount;
    }

    public void setLuckyNumsGroup(RecommendNumGroup luckyNumsGroup) {
        this.luckyNumsGroup = luckyNumsGroup;
    }

    public void setMonthlyTotalAmount(int monthlyTotalAmount) {
        this.monthlyTotalAmount = monthlyTotalAmount;
    }

    public void setSwitchTimesLimit(int switchTimesLimit) {
        this.switchTimesLimit = switchTimesLimit;
    }

    public void setSwitchedTimes(int switchedTimes) {
        this.switchedTimes = switchedTimes;
    }
}
