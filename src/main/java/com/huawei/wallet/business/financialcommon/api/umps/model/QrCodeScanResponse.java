/*
 * Gson-mapped server reply to a QR code scan, adding the transaction amount, its currency and a
 * discount list to what the base response carries; some JSON keys differ from field names, such as
 * trxAmt for trxAmount.
 */
package com.huawei.wallet.business.financialcommon.api.umps.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.umps.push.DiscountInfo;

import java.util.List;

public class QrCodeScanResponse extends CardServerBaseResponse {

    /**
     * Has no initializer, so it stays null when the reply omits the key; callers must check for
     * null as well as for an empty list.
     */
    @SerializedName("discountDetails")
    private List<DiscountInfo> discountDetails;

    @SerializedName("trxAmt")
    private String trxAmount;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    public List<DiscountInfo> getDiscountDetails() {
        return this.discountDetails;
    }

    public String getTrxAmount() {
        return this.trxAmount;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public void setDiscountDetails(List<DiscountInfo> discountDetails) {
        this.discountDetails = discountDetails;
    }

    public void setTrxAmount(String trxAmount) {
        this.trxAmount = trxAmount;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }
}
