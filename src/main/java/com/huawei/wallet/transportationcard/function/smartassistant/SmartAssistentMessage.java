/*
 * Holds one parsed smart-assistant subscription push message with its user id, CPLC and status
 * strings. It also defines the JSON key names used to read those fields and the status value that
 * marks a subscription. The fields are public and also reachable through plain getters and
 * setters.
 */
package com.huawei.wallet.transportationcard.function.smartassistant;

public class SmartAssistentMessage {
    /**
     * 智能助手信息status，0：订阅智能助手
     */
    public static final String SUBSCRIBED_STATUS = "0";
    public static final String USER_ID_KEY = "userId";
    public static final String CPLC_KEY = "cplc";
    public static final String STATUS_KEY = "status";
    public String userId;
    public String status;
    public String cplc;

    public String getCplc() {
        return this.cplc;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
