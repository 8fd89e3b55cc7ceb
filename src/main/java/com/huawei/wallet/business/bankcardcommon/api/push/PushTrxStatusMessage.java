package com.huawei.wallet.business.bankcardcommon.api.push;

/**
 * Holds a transaction status push as raw strings. Amount, time and code fields are not parsed
 * here, so callers must convert them and handle null for any field that was never set.
 */
public class PushTrxStatusMessage {
    private String amount;
    private String cardNo;
    private String cardSerial;
    private String currency;
    private String errorMsg;
    private String expireTime;
    private String merchantId;
    private String merchantName;
    private String pushType;
    private String respCode;
    private String remark;
    private String status;
    private String statusCode;
    private String timestamp;
    private String trxId;
    private String trxNo;
    private String trxType;
    private String updateTime;

    public void setMerchantId(String str) {
        this.merchantId = str;
    }

    public void setTimestamp(String str) {
        this.timestamp = str;
    }

    public void setMerchantName(String str) {
        this.merchantName = str;
    }

    public void setCurrency(String str) {
        this.currency = str;
    }

    /**
     * trxNo and trxId are separate fields. Setting one does not fill the other.
     */
    public String getTrxNo() {
        return this.trxNo;
    }

    public void setTrxNo(String str) {
        this.trxNo = str;
    }

    /**
     * Returned exactly as stored, with no currency or decimal scaling applied.
     */
    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setStatusCode(String str) {
        this.statusCode = str;
    }

    public String getTrxId() {
        return this.trxId;
    }

    public void setTrxId(String str) {
        this.trxId = str;
    }

    public String getRespCode() {
        return this.respCode;
    }

    public void setRespCode(String str) {
        this.respCode = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setUpdateTime(String str) {
        this.updateTime = str;
    }

    /**
     * Kept as the text that was set. Its time format is not checked.
     */
    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String str) {
        this.expireTime = str;
    }

    /**
     * cardSerial and cardNo are independent. Neither is derived from the other.
     */
    public String getCardSerial() {
        return this.cardSerial;
    }

    public void setCardSerial(String str) {
        this.cardSerial = str;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String str) {
        this.cardNo = str;
    }

    public void setTrxType(String str) {
        this.trxType = str;
    }

    public void setPushType(String str) {
        this.pushType = str;
    }

    public void setErrorMsg(String str) {
        this.errorMsg = str;
    }
}
