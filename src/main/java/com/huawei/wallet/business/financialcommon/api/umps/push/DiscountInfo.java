/*
 * Holds one discount entry, its amount and note, as Gson reads them from the discountAmt and
 * discountNote keys; the amount stays an unparsed string.
 */
package com.huawei.wallet.business.financialcommon.api.umps.push;

import com.google.gson.annotations.SerializedName;

public class DiscountInfo {

    @SerializedName("discountAmt")
    private String discountAmount;

    @SerializedName("discountNote")
    private String discountNote;

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public String getDiscountNote() {
        return this.discountNote;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountNote(String discountNote) {
        this.discountNote = discountNote;
    }
}
