/*
 * Plain holder for one deposit rule: a whole-number deposit, a monthly gift kept as text, and a
 * whole-number gift total, all read and written through getters and setters.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BondRule {
    /**
     * 保证金金额
     */
    private int deposit;

    /**
     * 每月返现
     */
    private String giftEveryMonth;

    /**
     * 返现总额
     */
    private int giftTotal;


    public int getDeposit() {
        return deposit;
    }

    public String getGiftEveryMonth() {
        return giftEveryMonth;
    }

    public int getGiftTotal() {
        return giftTotal;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    /**
     * The monthly gift is a String, unlike the two int amounts, so callers that need a number must
     * parse it themselves.
     */
    public void setGiftEveryMonth(String giftEveryMonth) {
        this.giftEveryMonth = giftEveryMonth;
    }

    public void setGiftTotal(int giftTotal) {
        this.giftTotal = giftTotal;
    }
}
