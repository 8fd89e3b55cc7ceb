/*
 * Response bean, built on CardServerBaseResponse, holding eighteen string fields. They cover
 * acquirer fields; amount, currency and conversion data; order and payee details; and qrCodeType,
 * encryptCertId, invoiceSt, largeAmountIn and paymentValidTime. Each accessor only stores or
 * returns its field, so every value reaches callers exactly as set, or as null when never set.
 */
package com.huawei.wallet.bankcard.scanpay.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ScanQrCodeQueryResponse extends CardServerBaseResponse {
    /**
     * acqAddnData is kept as one opaque string, and no method here splits it into parts.
     */
    private String acqAddnData;
    private String acqCode;
    private String cdhdAmt;
    private String cdhdConvRt;
    private String cdhdCurrCd;
    private String convRt;
    /**
     * currencyCode and cdhdCurrCd are separate fields alongside txnAmt and cdhdAmt. Nothing here
     * converts between them or checks that they agree.
     */
    private String currencyCode;
    /**
     * encryptCertId is only stored, and no encryption or certificate lookup happens in this class.
     */
    private String encryptCertId;
    private String invoiceSt;
    /**
     * Flag-like values such as largeAmountIn and invoiceSt are strings, not booleans. Callers
     * compare text rather than test a boolean, and null means the field was never set.
     */
    private String largeAmountIn;
    private String orderNo;
    private String orderType;
    private String payeeComments;
    /**
     * payeeInfo here is a string, like the payeeInfo field the request beans carry, so it can be
     * passed to their setPayeeInfo without conversion.
     */
    private String payeeInfo;
    /**
     * paymentValidTime is not parsed or compared against the clock, and this class makes no expiry
     * check.
     */
    private String paymentValidTime;
    /**
     * Like every field here, qrCodeType is a raw string, and this class defines no set of allowed
     * values for it.
     */
    private String qrCodeType;
    private String txnAmt;
    private String txnNo;

    public String getAcqAddnData() {
        return this.acqAddnData;
    }

    public String getAcqCode() {
        return this.acqCode;
    }

    public String getCdhdAmt() {
        return this.cdhdAmt;
    }

    public String getCdhdConvRt() {
        return this.cdhdConvRt;
    }

    public String getCdhdCurrCd() {
        return this.cdhdCurrCd;
    }

    public String getConvRt() {
        return this.convRt;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getEncryptCertId() {
        return this.encryptCertId;
    }

    public String getInvoiceSt() {
        return this.invoiceSt;
    }

    public String getLargeAmountIn() {
        return this.largeAmountIn;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPayeeComments() {
        return this.payeeComments;
    }

    public String getPayeeInfo() {
        return this.payeeInfo;
    }

    public String getPaymentValidTime() {
        return this.paymentValidTime;
    }

    public String getQrCodeType() {
        return this.qrCodeType;
    }

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public String getTxnNo() {
        return this.txnNo;
    }

    public void setAcqAddnData(String acqAddnData) {
        this.acqAddnData = acqAddnData;
    }

    public void setAcqCode(String acqCode) {
        this.acqCode = acqCode;
    }

    public void setCdhdAmt(String cdhdAmt) {
        this.cdhdAmt = cdhdAmt;
    }

    public void setCdhdConvRt(String cdhdConvRt) {
        this.cdhdConvRt = cdhdConvRt;
    }

    public void setCdhdCurrCd(String cdhdCurrCd) {
        this.cdhdCurrCd = cdhdCurrCd;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEncryptCertId(String encryptCertId) {
        this.encryptCertId = encryptCertId;
    }

    public void setInvoiceSt(String invoiceSt) {
        this.invoiceSt = invoiceSt;
    }

    public void setLargeAmountIn(String largeAmountIn) {
        this.largeAmountIn = largeAmountIn;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayeeComments(String payeeComments) {
        this.payeeComments = payeeComments;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public void setPaymentValidTime(String paymentValidTime) {
        this.paymentValidTime = paymentValidTime;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }
}
