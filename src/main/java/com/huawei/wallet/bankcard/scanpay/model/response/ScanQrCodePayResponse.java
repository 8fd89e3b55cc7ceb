/*
 * Response bean, built on CardServerBaseResponse, holding seventeen string fields. They are the
 * cdhd-prefixed amount, rate and currency; the settle-prefixed amount, rate, currency code, date
 * and key; and txnAmt, origTxnAmt, convRt, convDate, couponInfo, orderNo, comInfo, authIdRespCd
 * and voucherNum. Every accessor only stores or returns its field, so nothing here parses,
 * converts or cross-checks the values, and any field never set reads as null.
 */
package com.huawei.wallet.bankcard.scanpay.model.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ScanQrCodePayResponse extends CardServerBaseResponse {
    private String authIdRespCd;
    /**
     * The three cdhd fields form an amount, rate and currency group kept as separate strings.
     * Nothing here ties them together, so a reader must check each one for null on its own.
     */
    private String cdhdAmt;
    private String cdhdConvRt;
    private String cdhdCurrCd;
    private String comInfo;
    private String convDate;
    /**
     * convRt sits beside cdhdConvRt and settleConvRate as an independent field. No code here
     * derives one rate from another or from the amounts.
     */
    private String convRt;
    /**
     * A plain string, as in the coupon-info response, not the CouponInfo list that the pay request
     * sends.
     */
    private String couponInfo;
    private String orderNo;
    private String origTxnAmt;
    private String settleAmt;
    private String settleConvRate;
    private String settleCurrCode;
    /**
     * Dates stay strings with no format check, so parsing them is up to the reader.
     */
    private String settleDate;
    /**
     * settleKey is just another stored string, and no method here uses it to look up or group
     * anything.
     */
    private String settleKey;
    private String txnAmt;
    private String voucherNum;

    public String getAuthIdRespCd() {
        return this.authIdRespCd;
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

    public String getComInfo() {
        return this.comInfo;
    }

    public String getConvDate() {
        return this.convDate;
    }

    public String getConvRt() {
        return this.convRt;
    }

    public String getCouponInfo() {
        return this.couponInfo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    public String getSettleAmt() {
        return this.settleAmt;
    }

    public String getSettleConvRate() {
        return this.settleConvRate;
    }

    public String getSettleCurrCode() {
        return this.settleCurrCode;
    }

    public String getSettleDate() {
        return this.settleDate;
    }

    public String getSettleKey() {
        return this.settleKey;
    }

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public String getVoucherNum() {
        return this.voucherNum;
    }

    public void setAuthIdRespCd(String authIdRespCd) {
        this.authIdRespCd = authIdRespCd;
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

    public void setComInfo(String comInfo) {
        this.comInfo = comInfo;
    }

    public void setConvDate(String convDate) {
        this.convDate = convDate;
    }

    public void setConvRt(String convRt) {
        this.convRt = convRt;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    public void setSettleAmt(String settleAmt) {
        this.settleAmt = settleAmt;
    }

    public void setSettleConvRate(String settleConvRate) {
        this.settleConvRate = settleConvRate;
    }

    public void setSettleCurrCode(String settleCurrCode) {
        this.settleCurrCode = settleCurrCode;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public void setSettleKey(String settleKey) {
        this.settleKey = settleKey;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }
}
