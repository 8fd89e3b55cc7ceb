/*
 * Holds one set of recommended account numbers as RecommendNumInfo entries. It also records
 * whether they are free and why, when the recommendation expires, and monthly and annual total
 * thresholds. All of these are plain fields with getters, and all but the expiration date have
 * setters.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.model;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RecommendNumGroup extends BaseHuaweiCardServiceModel {
    /**
     * advice number group
     */
    private List<RecommendNumInfo> recommendNums;

    /**
     * is recommended numbers free or not
     */
    private boolean free;

    /**
     * recommended number expire date
     */
    private String expirationDate;

    /**
     * monthly total threshold
     */
    private int monthlyTotalThreshold;

    /**
     * annual total threshold
     */
    private int annualTotalThreshold;

    /**
     * free reason source
     */
    private String freeReason;

    public List<RecommendNumInfo> getRecommendNums() {
        return recommendNums;
    }

    public void setRecommendNums(List<RecommendNumInfo> recommendNums) {
        this.recommendNums = recommendNums;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    @Nullable
    public String getExpirationDate() {
        return expirationDate;
    }

    public int getMonthlyTotalThreshold() {
        return monthlyTotalThreshold;
    }

    public void setMonthlyTotalThreshold(int monthlyTotalThreshold) {
        this.monthlyTotalThreshold = monthlyTotalThreshold;
    }

    public int getAnnualTotalThreshold() {
        return annualTotalThreshold;
    }

    public void setAnnualTotalThreshold(int annualTotalThreshold) {
        this.annualTotalThreshold = annualTotalThreshold;
    }

    public String getFreeReason() {
        return freeReason;
    }

    public void setFreeReason(String freeReason) {
        this.freeReason = freeReason;
    }
}
