/*
 * Summarises received red packets in three buckets: accepted, expired and not yet accepted. Each
 * bucket has a total amount and a count. The class stores these six ints as given and computes
 * nothing from them.
 */
package com.huawei.petalpay.userapp.function.redpacket.been;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 收到的B2C红包汇总
 */
@KeepNotProguard
public class B2CSummary {

    /**
     * 已领取的总金额
     */
    private int acceptedAmount;

    /**
     * 已领取的红包总数量
     */
    private int acceptedNum;

    /**
     * 已过期的总金额
     */
    private int expireAmount;

    /**
     * 已过期的总数量
     */
    private int expireNum;

    /**
     * 未领取的总金额
     */
    private int toAcceptAmount;

    /**
     * 未领取的总数量
     */
    private int toAcceptNum;

    /**
     * Grand totals are not stored; a caller needing one adds the three amounts, e.g. 300 accepted
     * + 100 expired + 50 to accept = 450.
     */
    public int getAcceptedAmount() {
        return acceptedAmount;
    }

    public int getAcceptedNum() {
        return acceptedNum;
    }

    public int getExpireAmount() {
        return expireAmount;
    }

    public int getExpireNum() {
        return expireNum;
    }

    public int getToAcceptAmount() {
        return toAcceptAmount;
    }

    public int getToAcceptNum() {
        return toAcceptNum;
    }

    /**
     * No validation: negative or inconsistent values are kept as they are given.
     */
    public void setAcceptedAmount(int acceptedAmount) {
        this.acceptedAmount = acceptedAmount;
    }

    public void setAcceptedNum(int acceptedNum) {
        this.acceptedNum = acceptedNum;
    }

    public void setExpireAmount(int expireAmount) {
        this.expireAmount = expireAmount;
    }

    public void setExpireNum(int expireNum) {
        this.expireNum = expireNum;
    }

    public void setToAcceptAmount(int toAcceptAmount) {
        this.toAcceptAmount = toAcceptAmount;
    }

    public void setToAcceptNum(int toAcceptNum) {
        this.toAcceptNum = toAcceptNum;
    }
}
