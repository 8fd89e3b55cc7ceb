package com.huawei.wallet.bankcard.receivecode.code.model.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ReceiveCodeApplyRequest extends BaseLibCardServerBaseRequest {
    /**
     * The apply presenter sends this value in areaInfo.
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

    @SerializedName("virtualCardRefId")
    private String virtualCardRefId;

    /**
     * The apply presenter fills aid and cplc on one device branch and deviceId, device type and
     * virtualCardRefId on the other, so either group may be null.
     */
    @SerializedName("aid")
    private String aid;

    @SerializedName("cardBrand")
    private String cardBrand;

    @SerializedName("cplc")
    private String cplc;

    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * The apply flow leaves this null when the amount is empty or exactly "0".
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

    public void setAcqAddnData(String str) {
        this.acqAddnData = str;
    }

    public void setAid(String str) {
        this.aid = str;
    }

    public void setAreaInfo(String str) {
        this.areaInfo = str;
    }

    public void setCardBrand(String str) {
        this.cardBrand = str;
    }

    public void setCplc(String str) {
        this.cplc = str;
    }

    public void setCurrencyCode(String str) {
        this.currencyCode = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setInvoiceSt(String str) {
        this.invoiceSt = str;
    }

    public void setPayeeComments(String str) {
        this.payeeComments = str;
    }

    public void setTermInfo(String str) {
        this.termInfo = str;
    }

    public void setTxnAmt(String str) {
        this.txnAmt = str;
    }

    public void setVirtualCardRefId(String str) {
        this.virtualCardRefId = str;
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
