/*
 * Reply of the scan-pay call, returned by HttpRestClientRequest.doRestClientRequest when
 * qrcodeScanPay passes this class; it extends the shared card-server base response. All sixteen
 * fields are Strings with plain accessors. Amounts, rates and dates arrive as text, and any
 * arithmetic or formatting is left to the caller.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EmvQrCodeScanPayResponse extends CardServerBaseResponse {
    private String authIdRespCd;
    /**
     * cdhdAmt, cdhdConvRt and cdhdCurrCd are three independent fields. The class never computes
     * cdhdAmt from the rate, so nothing here keeps them consistent.
     */
    private String cdhdAmt;
    private String cdhdConvRt;
    private String cdhdCurrCd;
    private String comInfo;
    private String convDate;
    /**
     * Has the same name as the couponInfo field of EmvQrCodeScanPayRequest, but this class keeps
     * its own copy and nothing links the two.
     */
    private String couponInfo;
    private String orderNo;
    /**
     * Paired with txnAmt but never compared with it here; both are stored and returned unchanged.
     */
    private String origTxnAmt;
    /**
     * settleAmt, settleConvRate and settleCurrCode form a second amount, rate and currency group,
     * kept apart from the cdhd fields. No conversion between the two groups happens in this class.
     */
    private String settleAmt;
    private String settleConvRate;
    private String settleCurrCode;
    private String settleDate;
    private String settleKey;
    private String txnAmt;
    private String voucherNum;

    public String getTxnAmt() {
        return this.txnAmt;
    }

    public void setTxnAmt(String txnAmt) {
        this.txnAmt = txnAmt;
    }

    public String getVoucherNum() {
        return this.voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getSettleKey() {
        return this.settleKey;
    }

    public void setSettleKey(String settleKey) {
        this.settleKey = settleKey;
    }

    public String getSettleDate() {
        return this.settleDate;
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getComInfo() {
        return this.comInfo;
    }

    public void setComInfo(String comInfo) {
        this.comInfo = comInfo;
    }

    public String getCouponInfo() {
        return this.couponInfo;
    }

    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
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

    public String getSettleCurrCode() {
        return this.settleCurrCode;
    }

    public void setSettleCurrCode(String settleCurrCode) {
        this.settleCurrCode = settleCurrCode;
    }

    public String getSettleConvRate() {
        return this.settleConvRate;
    }

    public void setSettleConvRate(String settleConvRate) {
        this.settleConvRate = settleConvRate;
    }

    public String getSettleAmt() {
        return this.settleAmt;
    }

    public void setSettleAmt(String settleAmt) {
        this.settleAmt = settleAmt;
    }

    public String getConvDate() {
        return this.convDate;
    }

    public void setConvDate(String convDate) {
        this.convDate = convDate;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAuthIdRespCd() {
        return this.authIdRespCd;
    }

    public void setAuthIdRespCd(String authIdRespCd) {
        this.authIdRespCd = authIdRespCd;
    }
}
