/*
 * Holds the token id, SE id and timestamp of a VISA transaction push message as plain strings,
 * with a getter and setter for each and no checks on the values.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushVisaTransMessage {
    private String seid;
    private String timeStamp;
    private String tokenId;

    public String getTokenID() {
        return this.tokenId;
    }

    public void setTokenID(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getSeid() {
        return this.seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
