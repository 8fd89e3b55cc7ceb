/*
 * Mutable holder of identity data attached to a card: endpoint, reader, key and instance ids, an
 * open-account id, a friendly name, a numeric card status and a validity window given by
 * notBeforeTime and notAfterTime. The class has no logic beyond its getters and setters.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

public class CardIdentityAppendInfo {
    private String endpointId;
    /**
     * An int, so it reads 0 until set, while every string field reads null.
     */
    private int cardStatus;
    private String spOpenAccountId;
    private String readerId;
    private String keyID;
    /**
     * The validity times are kept as strings and never parsed, so their format is whatever the
     * caller stores.
     */
    private String notAfterTime;
    private String friendlyName;
    private String instanceId;
    private String notBeforeTime;

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public String getReaderId() {
        return this.readerId;
    }

    public void setEndpointId(String endpointId) {
        this.endpointId = endpointId;
    }

    public String getEndpointId() {
        return this.endpointId;
    }

    public void setSpOpenAccountId(String spOpenAccountId) {
        this.spOpenAccountId = spOpenAccountId;
    }

    public String getSpOpenAccountId() {
        return this.spOpenAccountId;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyID() {
        return this.keyID;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCardStatus() {
        return this.cardStatus;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return this.friendlyName;
    }

    public void setNotBeforeTime(String notBeforeTime) {
        this.notBeforeTime = notBeforeTime;
    }

    public String getNotBeforeTime() {
        return this.notBeforeTime;
    }

    public void setNotAfterTime(String notAfterTime) {
        this.notAfterTime = notAfterTime;
    }

    public String getNotAfterTime() {
        return this.notAfterTime;
    }
}
