/*
 * Gson-mapped reply that adds a transaction amount, its currency and a list of discount entries to
 * the base card server response. The amount and currency stay raw strings, so whoever reads them
 * does the parsing and formatting.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.financialcommon.api.bean.DiscountInfo;

import java.util.List;

public class NfcQrCodeScanResponse extends CardServerBaseResponse {

    /**
     * Each entry is one discount applied to the transaction; the list may be absent from the JSON,
     * in which case it stays null.
     */
    @SerializedName("discountDetails")
    private List<DiscountInfo> discountDetails;

    @SerializedName("trxAmt")
    private String trxAmt;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    public List<DiscountInfo> getDiscountDetails() {
        return this.discountDetails;
    }

    public void setDiscountDetails(List<DiscountInfo> discountDetails) {
        this.discountDetails = discountDetails;
    }

    public String getTrxAmt() {
        return this.trxAmt;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }
}
