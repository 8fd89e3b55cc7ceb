/*
 * Mutable request bean, built on CardServerBaseRequest, that gathers card, device, payee and
 * transaction fields (aid, cplc, currencyCode, deviceId, hwMpanId, payeeInfo, riskInfo, txnAmt,
 * txnNo, virtualCardRefId) for one server call. Callers fill it through the setters in any order
 * and read it back through the getters. Each accessor only stores or returns its field, with no
 * validation, parsing or copying. Amounts and codes stay strings, so any numeric or format rule
 * rests with whoever sets them.
 */
package com.huawei.wallet.bankcard.scanpay.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayRiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrCodeScanCouponInfoRequest extends CardServerBaseRequest {
    private String aid;
    private String cplc;
    private String currencyCode;
    private String deviceId;
    private String hwMpanId;
    private String payeeInfo;
    /**
     * The only field that is not a string. The setter keeps the given ScanPayRiskInfo reference
     * itself, so later changes made to that object through other references show up here.
     */
    private ScanPayRiskInfo riskInfo;
    /**
     * Starts as "1" and, unlike every other field, has no getter or setter in this class, so no
     * method shown here changes it.
     */
    private String transCtrl = "1";
    private String txnAmt;
    private String txnNo;
    private String virtualCardRefId;

    public String getAid() {
        return this.aid;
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

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    public String getPayeeInfo() {
        return this.payeeInfo;
    }

    public ScanPayRiskInfo getRiskInfo() {
        return this.riskInfo;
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

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public void setRiskInfo(ScanPayRiskInfo scanPayRiskInfo) {
        this.riskInfo = scanPayRiskInfo;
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
