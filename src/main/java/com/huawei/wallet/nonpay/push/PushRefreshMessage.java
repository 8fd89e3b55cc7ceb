/*
 * A plain holder for a refresh push about non-pay card info, with five public string fields, a
 * getter and setter for each, and constants for the command, the Refresh event value and each
 * field's key. The accessors read and write the fields directly with no checks, so every field
 * stays null until it is set.
 */
package com.huawei.wallet.nonpay.push;

public class PushRefreshMessage {
    public static final String COMMAND_NOTIFY_REFRESH = "notifyRefreshNonPayCardInfo";
    public static final String EVENT_REFRESH = "Refresh";
    /**
     * The key values match the field names except KEY_USER_ID, which is all lower case ("userid")
     * while the field is userId.
     */
    public static final String KEY_EVENT = "event";
    public static final String KEY_CARD_REF_ID = "cardRefId";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SOURCE = "source";
    public String event;
    public String cardRefId;
    public String userId;
    public String status;
    public String source;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getEvent() {
        return this.event;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
