/*
 * Plain holder of six String fields with getters and setters; it is not Parcelable. Every value,
 * including the amount and time fields, is kept as a String, so a caller that needs numbers or
 * dates has to parse them.
 */
package com.huawei.wallet.business.paychange.function.zero.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OrderVmallProductInfo {
    private String lockUp;
    private String nowTime;
    private String penaltyAmt;
    private String productId;
    private String productType;
    private String subProductType;

    public String getLockUp() {
        return this.lockUp;
    }

    public String getNowTime() {
        return this.nowTime;
    }

    public String getPenaltyAmt() {
        return this.penaltyAmt;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductType() {
        return this.productType;
    }

    public String getSubProductType() {
        return this.subProductType;
    }

    /**
     * The setters assign values unchanged, with no validation, so null or empty strings are stored
     * as given.
     */
    public void setLockUp(String lockUp) {
        this.lockUp = lockUp;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPenaltyAmt(String penaltyAmt) {
        this.penaltyAmt = penaltyAmt;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSubProductType(String subProductType) {
        this.subProductType = subProductType;
    }
}
