/*
 * Describes annual fee details: the fee as a long, a next fee date string, a task status string,
 * and a threshold and remaining-times count for each of two payment kinds. The fields are
 * package-private, so classes in this package can read and write them without going through the
 * accessors.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RewardAnnualFeeDetailResponse extends HuaweiCardBaseResponse {

    /**
     * As a primitive long this is 0 when unset, the same as a fee of zero.
     */
    long annualFee;

    /**
     * Held as a String while otherPayLeftTimes is an int, so code that compares the two counts
     * must parse this one first, and Integer.parseInt throws on a null or non-numeric value.
     */
    String hwPayLeftTimes;

    int hwPayThreshold;

    String nextAnnualFeeDate;

    int otherPayLeftTimes;

    int otherPayThreshold;

    String taskStatus;

    public long getAnnualFee() {
        return this.annualFee;
    }

    public String getHwPayLeftTimes() {
        return this.hwPayLeftTimes;
    }

    public int getHwPayThreshold() {
        return this.hwPayThreshold;
    }

    public String getNextAnnualFeeDate() {
        return this.nextAnnualFeeDate;
    }

    public int getOtherPayLeftTimes() {
        return this.otherPayLeftTimes;
    }

    public int getOtherPayThreshold() {
        return this.otherPayThreshold;
    }

    public String getTaskStatus() {
        return this.taskStatus;
    }

    public void setAnnualFee(long annualFee) {
        this.annualFee = annualFee;
    }

    public void setHwPayLeftTimes(String hwPayLeftTimes) {
        this.hwPayLeftTimes = hwPayLeftTimes;
    }

    public void setHwPayThreshold(int hwPayThreshold) {
        this.hwPayThreshold = hwPayThreshold;
    }

    public void setNextAnnualFeeDate(String nextAnnualFeeDate) {
        this.nextAnnualFeeDate = nextAnnualFeeDate;
    }

    public void setOtherPayLeftTimes(int otherPayLeftTimes) {
        this.otherPayLeftTimes = otherPayLeftTimes;
    }

    public void setOtherPayThreshold(int otherPayThreshold) {
        this.otherPayThreshold = otherPayThreshold;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }
}
