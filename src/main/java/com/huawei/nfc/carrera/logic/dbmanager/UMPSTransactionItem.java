/*
 * Plain holder for one UMPS transaction, whose Gson @SerializedName keys match the field names so
 * server JSON maps straight onto it. On list inserts, UMPSTransactionInfoOperator fills in refId,
 * transFlag and transmissionDate itself. The operator stores every field except
 * transmissionDateTime. An item therefore carries its date twice: as the received text and as
 * milliseconds derived from it.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import com.google.gson.annotations.SerializedName;

public class UMPSTransactionItem {
    @SerializedName("merchantName")
    private String merchantName;
    @SerializedName("transCodeConv")
    private String transCodeConv;
    @SerializedName("transTip")
    private String transTip;
    /**
     * Received timestamp text in yyyyMMddHHmmss form. It is never stored; it is only converted
     * into transmissionDate.
     */
    @SerializedName("transmissionDateTime")
    private String transmissionDateTime;
    @SerializedName("discount")
    private String discount;
    /**
     * Replaced by the caller's reference id on list inserts, and stored plain as the refID column
     * that queries and deletes select on.
     */
    @SerializedName("refId")
    private String refId;
    @SerializedName("transCode")
    private String transCode;
    @SerializedName("originalAmount")
    private String originalAmount;
    @SerializedName("trxAmt")
    private String trxAmt;
    @SerializedName("trxCurrency")
    private String trxCurrency;
    /**
     * "1" marks rows written by the list insert, and deleteUMPSTransInfos removes only those rows.
     */
    @SerializedName("transFlag")
    private String transFlag;
    /**
     * Epoch milliseconds used as the sort key, newest first. It falls back to the current time
     * when the text form is missing or unparsable.
     */
    @SerializedName("transmissionDate")
    private long transmissionDate;

    public String getRefId() {
        return this.refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getOriginalAmount() {
        return this.originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getTrxAmt() {
        return this.trxAmt;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getTransmissionDateTime() {
        return this.transmissionDateTime;
    }

    public void setTransmissionDateTime(String transmissionDateTime) {
        this.transmissionDateTime = transmissionDateTime;
    }

    public long getTransmissionDate() {
        return this.transmissionDate;
    }

    public void setTransmissionDate(long transmissionDate) {
        this.transmissionDate = transmissionDate;
    }

    public String getTransCode() {
        return this.transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransCodeConv() {
        return this.transCodeConv;
    }

    public void setTransCodeConv(String transCodeConv) {
        this.transCodeConv = transCodeConv;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTransTip() {
        return this.transTip;
    }

    public void setTransTip(String transTip) {
        this.transTip = transTip;
    }

    public String getTransFlag() {
        return this.transFlag;
    }

    public void setTransFlag(String transFlag) {
        this.transFlag = transFlag;
    }
}
