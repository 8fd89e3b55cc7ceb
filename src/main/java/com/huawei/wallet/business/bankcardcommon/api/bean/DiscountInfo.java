/*
 * Gson bean whose discountAmt field is filled from the JSON key of the same name and can only be
 * read.
 */
package com.huawei.wallet.business.bankcardcommon.api.bean;

import com.google.gson.annotations.SerializedName;

public class DiscountInfo {
    @SerializedName("discountAmt")
    private String discountAmt;

    public String getDiscountAmt() {
        return this.discountAmt;
    }
}
