/*
 * Mutable request bean, built on CardServerBaseRequest, that carries the same card, device and
 * payee fields as the coupon-info request. It adds couponInfo and an origTxnAmt next to txnAmt,
 * and it drops hwMpanId, riskInfo and transCtrl. Values go in through the setters and come out
 * unchanged through the getters. Nothing checks, converts or relates the two amounts, so keeping
 * origTxnAmt and txnAmt consistent is up to the caller.
 */
package com.huawei.wallet.bankcard.scanpay.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class QrcodeScanPaymentQueryRequest extends CardServerBaseRequest {
    private String aid;
    /**
     * Holds the caller's list object itself. getCouponInfo returns that same list, so adding or
     * removing entries through either reference changes what this request carries. The field stays
     * null until setCouponInfo is called.
     */
    private ArrayList<CouponInfo> couponInfo;
    private String cplc;
    private String currencyCode;
    private String deviceId;
    /**
     * Kept as a string like txnAmt, and no arithmetic is done on either amount here.
     */
    private String origTxnAmt;
    private String payeeInfo;
    private String txnAmt;
    private String txnNo;
    private String virtualCardRefId;

    public String getAid() {
        return this.aid;
    }

    public ArrayList<CouponInfo> getCouponInfo() {
        return this.couponInfo;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    public String getPayeeInfo() {
        return this.payeeInfo;
    }

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public String getTxnNo() {
        return this.txnNo;
    }

    public String getVirtualCardRefId() {
        return this.virtualCardRefId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCouponInfo(ArrayList<CouponInfo> couponInfo) {
        this.couponInfo = couponInfo;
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

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }
}
