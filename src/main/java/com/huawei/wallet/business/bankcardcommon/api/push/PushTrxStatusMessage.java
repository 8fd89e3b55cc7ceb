/*
 * Mutable holder for a pushed transaction-status message, with amount, currency, merchant, card,
 * error and several time fields all kept as strings. Setters store values unchanged and nothing is
 * validated or converted, so a malformed amount or time passes through untouched. Three separate
 * result fields (status, statusCode, respCode) are held independently, and the class never derives
 * one from another.
 */
package com.huawei.wallet.business.bankcardcommon.api.push;

public class PushTrxStatusMessage {
    /**
     * A string rather than a number, so no rounding or minor-unit scaling happens here; the value
     * is exactly the text that was set.
     */
    private String amount;
    private String cardNo;
    private String cardSerial;
    private String currency;
    private String errorMsg;
    /**
     * Raw text like the other time fields (timestamp, updateTime); no ordering between them is
     * checked, so an expire time earlier than the update time is stored as is.
     */
    private String expireTime;
    private String merchantId;
    private String merchantName;
    private String pushType;
    /**
     * Independent of status and statusCode; setting one leaves the others unchanged.
     */
    private String respCode;
    private String remark;
    private String status;
    private String statusCode;
    private String timestamp;
    private String trxId;
    private String trxNo;
    private String trxType;
    private String updateTime;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getTrxId() {
        return this.trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    public String getRespCode() {
        return this.respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getCardSerial() {
        return this.cardSerial;
    }

    public void setCardSerial(String cardSerial) {
        this.cardSerial = cardSerial;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
