/*
 * Carries one discount entry, an amount and a note, both as strings with plain accessors. The
 * SerializedName annotations fix the JSON keys, so Gson keeps matching them even if the fields are
 * renamed.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.google.gson.annotations.SerializedName;

public class DiscountInfo {
    @SerializedName("discountAmt")
    private String discountAmt;
    @SerializedName("discountNote")
    private String discountNote;

    /**
     * The amount is returned as raw text; it is never parsed or rounded here.
     */
    public String getDiscountAmt() {
        return this.discountAmt;
    }

    public void setDiscountAmt(String amt) {
        this.discountAmt = amt;
    }

    public String getDiscountNote() {
        return this.discountNote;
    }

    public void setDiscountNote(String note) {
        this.discountNote = note;
    }
}
