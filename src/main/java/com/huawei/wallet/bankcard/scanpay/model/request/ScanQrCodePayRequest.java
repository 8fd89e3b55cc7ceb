/*
 * Mutable request bean, built on CardServerBaseRequest, with the widest field set of these
 * requests: card and device identifiers, payee and amount fields, the coupon list, risk data,
 * IssAddnData and ClientPassInfo. Each accessor stores or returns one field without validation or
 * copying. The virtualCardRefId field is reached through getRefId and setRefId, not through
 * accessors named after the field. Code written against the other request beans'
 * getVirtualCardRefId therefore will not compile against this class.
 */
package com.huawei.wallet.bankcard.scanpay.model.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.bankcard.scanpay.model.bean.CouponInfo;
import com.huawei.wallet.bankcard.scanpay.model.bean.IssAddnData;
import com.huawei.wallet.bankcard.scanpay.model.bean.ScanPayRiskInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class ScanQrCodePayRequest extends CardServerBaseRequest {
    private String aid;
    /**
     * ClientPassInfo and IssAddnData are kept by reference, as riskInfo is. The setters do not
     * copy them, so the request reflects later changes to those objects.
     */
    private ClientPassInfo clientPassInfo;
    private ArrayList<CouponInfo> couponInfo;
    private String cplc;
    private String currencyCode;
    private String deviceId;
    private String hwMpanId;
    private IssAddnData issAddnData;
    private String origTxnAmt;
    private String payeeInfo;
    private ScanPayRiskInfo riskInfo;
    private String txnAmt;
    private String txnNo;
    private String virtualCardRefId;

    public String getAid() {
        return this.aid;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    /**
     * The return type is a raw ArrayList even though the field is ArrayList<CouponInfo>. Callers
     * therefore get elements typed as Object and must cast them to CouponInfo.
     */
    public ArrayList getCouponInfo() {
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

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    public IssAddnData getIssAddnData() {
        return this.issAddnData;
    }

    public String getOrigTxnAmt() {
        return this.origTxnAmt;
    }

    public String getPayeeInfo() {
        return this.payeeInfo;
    }

    public String getRefId() {
        return this.virtualCardRefId;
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

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check element types at this call. Only lists
     * of CouponInfo match the field's declared type, and the list object itself is stored, not
     * copied.
     */
    public void setCouponInfo(ArrayList couponInfo) {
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

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setIssAddnData(IssAddnData issAddnData) {
        this.issAddnData = issAddnData;
    }

    public void setOrigTxnAmt(String origTxnAmt) {
        this.origTxnAmt = origTxnAmt;
    }

    public void setPayeeInfo(String payeeInfo) {
        this.payeeInfo = payeeInfo;
    }

    public void setRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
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
}
