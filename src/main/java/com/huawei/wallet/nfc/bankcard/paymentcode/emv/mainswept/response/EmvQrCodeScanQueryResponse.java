/*
 * Reply of the scan-query call that qrcodeScanQuery maps through doRestClientRequest; it extends
 * the shared card-server base response. Its eighteen String fields have plain accessors with no
 * parsing. Several names match fields of the scan-pay request or response: txnNo, txnAmt and
 * currencyCode, plus the three cdhd fields. Since all of them are Strings, a caller can copy them
 * across without conversion.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EmvQrCodeScanQueryResponse extends CardServerBaseResponse {
    private String acqAddnData;
    private String acqCode;
    private String cdhdAmt;
    private String cdhdConvRt;
    private String cdhdCurrCd;
    /**
     * Held apart from cdhdConvRt. The two rates are separate fields, and neither is derived from
     * the other here.
     */
    private String convRt;
    private String currencyCode;
    private String encryptCertId;
    private String invoiceSt;
    /**
     * Kept as text like every other field, so the caller decides how to read it; nothing here
     * parses it to a number or boolean.
     */
    private String largeAmountIn;
    private String orderNo;
    private String orderType;
    private String payeeComments;
    private String payeeInfo;
    /**
     * Stored as the raw String from the reply; this class does no time parsing or expiry check.
     */
    private String paymentValidTime;
    private String qrCodeType;
    private String txnAmt;
    /**
     * Has the same name and String type as the txnNo field of EmvQrCodeScanPayRequest, so the
     * value read here can be passed to setTxnNo unchanged.
     */
    private String txnNo;

    public String getTxnNo() {
        return this.txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentValidTime() {
        return this.paymentValidTime;
    }

    public void setPaymentValidTime(String paymentValidTime) {
        this.paymentValidTime = paymentValidTime;
    }

    public String getPayeeInfo() {
        return this.payeeInfo;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public String getAcqCode() {
        return this.acqCode;
    }

    public void setAcqCode(String acqCode) {
        this.acqCode = acqCode;
    }

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCdhdCurrCd() {
        return this.cdhdCurrCd;
    }

    public void setCdhdCurrCd(String cdhdCurrCd) {
        this.cdhdCurrCd = cdhdCurrCd;
    }

    public String getCdhdConvRt() {
        return this.cdhdConvRt;
    }

    public void setCdhdConvRt(String cdhdConvRt) {
        this.cdhdConvRt = cdhdConvRt;
    }

    public String getCdhdAmt() {
        return this.cdhdAmt;
    }

    public void setCdhdAmt(String cdhdAmt) {
        this.cdhdAmt = cdhdAmt;
    }

    public String getPayeeComments() {
        return this.payeeComments;
    }

    public void setPayeeComments(String payeeComments) {
        this.payeeComments = payeeComments;
    }

    public String getEncryptCertId() {
        return this.encryptCertId;
    }

    public void setEncryptCertId(String encryptCertId) {
        this.encryptCertId = encryptCertId;
    }

    public String getQrCodeType() {
        return this.qrCodeType;
    }

    public void setQrCodeType(String qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    public String getInvoiceSt() {
        return this.invoiceSt;
    }

    public void setInvoiceSt(String invoiceSt) {
        this.invoiceSt = invoiceSt;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLargeAmountIn() {
        return this.largeAmountIn;
    }

    public void setLargeAmountIn(String largeAmountIn) {
        this.largeAmountIn = largeAmountIn;
    }

    public String getAcqAddnData() {
        return this.acqAddnData;
    }

    public void setAcqAddnData(String acqAddnData) {
        this.acqAddnData = acqAddnData;
    }

    public String getConvRt() {
        return this.convRt;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }
}
