/*
 * Mutable holder for the string fields of a pushed card message (card numbers, message metadata,
 * content, time and status); every setter stores its argument as given, with no parsing or checks,
 * and every field stays null until set.
 */
package com.huawei.wallet.business.bankcardcommon.api.push;

public class PushAddProcessingMessage {
    private String cardNo;
    private String cardSerialNo;
    private String extraInfo;
    private String messageId;
    private String messageType;
    private String pushContent;
    /**
     * Kept as raw text, so no time format is enforced here; callers comparing push times must
     * parse it themselves.
     */
    private String pushTime;
    /**
     * Any string, including null or empty, is accepted; the class attaches no meaning to
     * particular status values.
     */
    private String status;
    private String transactionId;

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardSerialNo() {
        return this.cardSerialNo;
    }

    public void setCardSerialNo(String cardSerialNo) {
        this.cardSerialNo = cardSerialNo;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
