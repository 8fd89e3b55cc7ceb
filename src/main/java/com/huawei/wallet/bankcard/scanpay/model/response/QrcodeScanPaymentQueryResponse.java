/*
 * Response bean, built on CardServerBaseResponse, holding five strings: convRt, orderNo,
 * origTxnAmt, txnAmt and txnNo. Each is filled and read through a plain setter and getter.
 */
package com.huawei.wallet.bankcard.scanpay.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeScanPaymentQueryResponse extends CardServerBaseResponse {
    /**
     * The rate and the amounts stay strings, and nothing here converts between origTxnAmt and
     * txnAmt using convRt. A reader that needs numbers must parse them and handle null when a
     * field was never set.
     */
    private String convRt;
    private String orderNo;
    private String origTxnAmt;
    private String txnAmt;
    private String txnNo;

    public String getConvRt() {
        return this.convRt;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public String getTxnNo() {
        return this.txnNo;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }
}
