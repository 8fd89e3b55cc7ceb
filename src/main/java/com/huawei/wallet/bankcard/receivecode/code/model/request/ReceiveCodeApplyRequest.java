/*
 * Body of the collection-code apply request, passed to ReceiveCodeServer.applyReceiveCode. Each
 * field's @SerializedName equals its own name, so Gson writes the JSON keys exactly as spelled.
 * Depending on the device, the presenter fills either the cplc and aid pair or the deviceId,
 * deviceType and virtualCardRefId group. It then sets cardBrand, currencyCode and areaInfo, and
 * adds txnAmt only when the amount is not empty or "0".
 */
package com.huawei.wallet.bankcard.receivecode.code.model.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ReceiveCodeApplyRequest extends BaseLibCardServerBaseRequest {
    /**
     * A fixed value that the presenter places in areaInfo; no separate service-code field receives
     * it.
     */
    public static final String SERVICE_CODE = "1560000";

    @SerializedName("acqAddnData")
    private String acqAddnData;

    @SerializedName("areaInfo")
    private String areaInfo;

    @SerializedName("invoiceSt")
    private String invoiceSt;

    @SerializedName("payeeComments")
    private String payeeComments;

    @SerializedName("termInfo")
    private String termInfo;

    /**
     * Filled from the local card record's cardNo2, and only when that record is found; otherwise
     * it stays null.
     */
    @SerializedName("virtualCardRefId")
    private String virtualCardRefId;

    @SerializedName("aid")
    private String aid;

    @SerializedName("cardBrand")
    private String cardBrand;

    /**
     * Set from the secure element's app version value on the cplc path, together with the card's
     * aid.
     */
    @SerializedName("cplc")
    private String cplc;

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Left null when the presenter's amount is empty or exactly "0"; "0.00" is still sent.
     */
    @SerializedName("txnAmt")
    private String txnAmt;

    public String getAcqAddnData() {
        return acqAddnData;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getInvoiceSt() {
        return invoiceSt;
    }

    public String getPayeeComments() {
        return payeeComments;
    }

    public String getTermInfo() {
        return termInfo;
    }

    public String getVirtualCardRefId() {
        return virtualCardRefId;
    }

    public void setAcqAddnData(String acqAddnData) {
        this.acqAddnData = acqAddnData;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInvoiceSt(String invoiceSt) {
        this.invoiceSt = invoiceSt;
    }

    public void setPayeeComments(String payeeComments) {
        this.payeeComments = payeeComments;
    }

    public void setTermInfo(String termInfo) {
        this.termInfo = termInfo;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }

    public String getAid() {
        return aid;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCplc() {
        return cplc;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTxnAmt() {
        return txnAmt;
    }
}
