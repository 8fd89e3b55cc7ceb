/*
 * Holds a repay trial's annual and daily rates, interest, next repay date and a repay status code
 * on top of the base response, all as text. Four String constants name status codes "1" to "4",
 * running from under-minimum to full payment.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardRepayTrialResponse extends HuaweiCardBaseResponse {
    /**
     * These codes are Strings like repayStatus, so a comparison with it must use equals, because
     * == on Strings tests identity.
     */
    public static final String REPAY_STATUS_FULL_PAYMENT = "4";
    public static final String REPAY_STATUS_MIN_PAYMENT = "2";
    public static final String REPAY_STATUS_PARTIAL_PAYMENT = "3";
    public static final String REPAY_STATUS_UNDER_MIN_PAYMENT = "1";
    /**
     * Rates and interest are not parsed here, so any arithmetic needs parsing and handling of null
     * first.
     */
    private String annualRate;
    private String dailyRate;
    private String interest;
    private String nextRepayDate;
    private String repayStatus;

    public String getAnnualRate() {
        return this.annualRate;
    }

    public String getDailyRate() {
        return this.dailyRate;
    }

    public String getInterest() {
        return this.interest;
    }

    public String getNextRepayDate() {
        return this.nextRepayDate;
    }

    public String getRepayStatus() {
        return this.repayStatus;
    }

    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }

    public void setDailyRate(String dailyRate) {
        this.dailyRate = dailyRate;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setNextRepayDate(String nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }

    public void setRepayStatus(String repayStatus) {
        this.repayStatus = repayStatus;
    }
}
