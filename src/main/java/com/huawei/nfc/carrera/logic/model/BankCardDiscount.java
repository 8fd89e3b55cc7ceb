/*
 * Serializable pair of strings for one card discount, an activity name and a discount value,
 * stored and returned exactly as set with no parsing.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BankCardDiscount implements Serializable {
    private String activityNm;
    private String discountAt;

    public String getDiscountAt() {
        return this.discountAt;
    }

    public void setDiscountAt(String string) {
        this.discountAt = string;
    }

    public String getActivityNm() {
        return this.activityNm;
    }

    public void setActivityNm(String string) {
        this.activityNm = string;
    }
}
