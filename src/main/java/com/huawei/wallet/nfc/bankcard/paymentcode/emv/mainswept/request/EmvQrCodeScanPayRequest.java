/*
 * Body of the scan-pay call sent by EmvQRCodeMainScanTask.qrcodeScanPay, extending the shared
 * card-server base request. Most values are Strings, while clientPassInfo, riskInfo and
 * issAddnData are nested objects held by reference. Nothing is validated, converted or defaulted,
 * so every field is null until its setter runs.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.bean.IssAddnData;
import com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.bean.RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EmvQrCodeScanPayRequest extends CardServerBaseRequest {
    private String aid;
    private String cplc;
    private ClientPassInfo clientPassInfo;
    private String currencyCode;
    private String deviceId;
    /**
     * Nested IssAddnData holding DctDetail entries; the same instance passed to the setter is
     * returned by the getter.
     */
    private IssAddnData issAddnData;
    /**
     * Kept beside txnAmt as a separate String. The class never compares the two or derives one
     * from the other, so the caller must set both.
     */
    private String origTxnAmt;
    private RiskInfo riskInfo;
    /**
     * An amount kept as text, so no rounding or overflow can happen here; a value like "10.00" is
     * stored exactly as given.
     */
    private String txnAmt;
    private String txnNo;
    private String couponInfo;
    /**
     * Exposed as refId through getRefId and setRefId, so the accessor name differs from the field
     * name.
     */
    private String virtualCardRefId;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRefId() {
        return this.virtualCardRefId;
    }

    public void setRefId(String refId) {
        this.virtualCardRefId = refId;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public String getTxnNo() {
        return this.txnNo;
    }

    public void setTxnNo(String txnNo) {
        this.txnNo = txnNo;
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

    public RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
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

    public IssAddnData getIssAddnData() {
        return this.issAddnData;
    }

    public void setIssAddnData(IssAddnData issAddnData) {
        this.issAddnData = issAddnData;
    }
}
