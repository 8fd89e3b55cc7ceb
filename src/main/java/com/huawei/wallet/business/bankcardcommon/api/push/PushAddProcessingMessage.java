package com.huawei.wallet.business.bankcardcommon.api.push;

/**
 * Holds a processing push message as raw strings. Nothing is parsed or checked here, so any field
 * read before its setter has run is null.
 */
public class PushAddProcessingMessage {
    private String cardNo;
    private String cardSerialNo;
    private String extraInfo;
    private String messageId;
    private String messageType;
    private String pushContent;
    private String pushTime;
    private String status;
    private String transactionId;

    public void setMessageType(String str) {
        this.messageType = str;
    }

    public void setTransactionId(String str) {
        this.transactionId = str;
    }

    public void setExtraInfo(String str) {
        this.extraInfo = str;
    }

    public String getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(String str) {
        this.pushTime = str;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public void setPushContent(String str) {
        this.pushContent = str;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String str) {
        this.cardNo = str;
    }

    public String getCardSerialNo() {
        return this.cardSerialNo;
    }

    public void setCardSerialNo(String str) {
        this.cardSerialNo = str;
    }

    public void setMessageId(String str) {
        this.messageId = str;
    }

    /**
     * Status is returned exactly as it was set. It is not mapped to any fixed set of values.
     */
    public String getStatus() {
        return this.status;
    }

    public void setStatus(String str) {
        this.status = str;
    }
}
