/*
 * Groups a whole repayment plan: the per-period RepayPlanDetail list, a single PromotionInfo, and
 * totals for what has been repaid and the actual amount. Everything is stored exactly as set, with
 * no computation. The class is not Parcelable, although the PromotionInfo it holds is.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 还款计划
 */
@KeepNotProguard
public class RepaymentPlan {

    private PromotionInfo promotionInfo;//优惠信息
    private String realTotalAmount;//实际总额
    private String repayCapitalAmount;//已还本金
    private String repayInterestAmount;//已还利息
    /**
     * Stored as a string like the amounts and not derived from the size of repayPlanDetails, so
     * the two can differ.
     */
    private String repayPeroid;//待还期数
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * edits through either side are shared. The list may be null.
     */
    private List<RepayPlanDetail> repayPlanDetails;//还款明细
    private String repayTotalAmount;//已还总额

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public String getRealTotalAmount() {
        return realTotalAmount;
    }

    public String getRepayCapitalAmount() {
        return repayCapitalAmount;
    }

    public String getRepayInterestAmount() {
        return repayInterestAmount;
    }

    public String getRepayPeroid() {
        return repayPeroid;
    }

    public List<RepayPlanDetail> getRepayPlanDetails() {
        return repayPlanDetails;
    }

    public String getRepayTotalAmount() {
        return repayTotalAmount;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public void setRealTotalAmount(String realTotalAmount) {
        this.realTotalAmount = realTotalAmount;
    }

    public void setRepayCapitalAmount(String repayCapitalAmount) {
        this.repayCapitalAmount = repayCapitalAmount;
    }

    public void setRepayInterestAmount(String repayInterestAmount) {
        this.repayInterestAmount = repayInterestAmount;
    }

    public void setRepayPeroid(String repayPeroid) {
        this.repayPeroid = repayPeroid;
    }

    public void setRepayPlanDetails(List<RepayPlanDetail> repayPlanDetails) {
        this.repayPlanDetails = repayPlanDetails;
    }

    public void setRepayTotalAmount(String repayTotalAmount) {
        this.repayTotalAmount = repayTotalAmount;
    }
}
