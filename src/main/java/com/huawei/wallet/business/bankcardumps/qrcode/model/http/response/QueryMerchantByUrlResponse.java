/*
 * Holds the server's merchant lookup for a scanned QR payload: category code, use case,
 * transaction amount and currency, transaction id and merchant name, each read under its
 * @SerializedName key.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class QueryMerchantByUrlResponse extends CardServerBaseResponse {
    /**
     * This field has no annotation and no setter, so only deserialization fills it, using the
     * field's own name. As an int it reads 0 when the JSON omits it, whereas trxAmt carries the
     * amount as a string.
     */
    private int amount;


    @SerializedName("mcc")
    private String mcc;

    @SerializedName("qrcUseCase")
    private String qrcUseCase;

    @SerializedName("trxAmt")
    private String trxAmt;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    @SerializedName("txnID")
    private String txnId;

    @SerializedName("merchantName")
    private String merchantName;

    public String getMcc() {
        return mcc;
    }

    public String getQrcUseCase() {
        return qrcUseCase;
    }

    public String getTrxAmt() {
        return trxAmt;
    }

    public String getTrxCurrency() {
        return trxCurrency;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getMerchantName(){
        return merchantName;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setQrcUseCase(String qrcUseCase) {
        this.qrcUseCase = qrcUseCase;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setMerchantName(String merchantName){
        this.merchantName = merchantName;
    }

    public int getAmount() {
        return amount;
    }
}
