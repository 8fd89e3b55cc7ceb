/*
 * Lists four fixed deposit-feedback tiers, each pairing a threshold amount with the payback
 * granted once it is reached. The thresholds rise with declaration order, so ordinal order matches
 * threshold order.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.entity;

/**
 * 入金回馈枚举类
 */
public enum DepositBackLevel {
    /**
     * 等级1，当免零花费达到3000，回馈免零花费30
     */
    LEVEL_ONE(3000, 30),

    /**
     * 等级2，当免零花费达到5000，回馈免零花费30
     */
    LEVEL_TWO(5000, 30),

    /**
     * 等级3，当免零花费达到15000，回馈免零花费60
     */
    LEVEL_THREE(15000, 60),

    /**
     * 等级4，当免零花费达到100000，回馈免零花费600
     */
    LEVEL_FOUR(100000, 600);

    private final int depositAmount;

    /**
     * LEVEL_ONE and LEVEL_TWO share a payback of 30, so the payback alone does not identify a
     * tier.
     */
    private final int payback;

    DepositBackLevel(int depositAmount, int payback) {
        this.depositAmount = depositAmount;
        this.payback = payback;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public int getPayback() {
        return payback;
    }
}
