/*
 * Gson-mapped entry of a push message's discountDetails array, holding the discount amount and its
 * note as strings. PushTrxStatusMessage reads the first such entry for its discount getters.
 */
package com.huawei.wallet.business.bankcardumps.push;

import com.google.gson.annotations.SerializedName;

public class DiscountInfo {

    @SerializedName("discountAmt")
    private String discountAmt;

    @SerializedName("discountNote")
    private String discountNote;

    public String getDiscountAmt() {
        return discountAmt;
    }

    public String getDiscountNote() {
        return discountNote;
    }

    public void setDiscountAmt(String discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setDiscountNote(String discountNote) {
        this.discountNote = discountNote;
    }
}
