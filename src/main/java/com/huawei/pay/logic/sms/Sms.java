/*
 * Holds one text message's id, body and receive time, with the id and the time set to -1 until
 * they are given. ReadSmsHelper compares ids to skip messages that are not newer than the
 * baseline, and it reads the body to extract codes.
 */
package com.huawei.pay.logic.sms;

public class Sms {
    public int id = -1;
    public String body;
    public long receiveTime = -1L;

    public String getBody() {
        return this.body;
    }

    public int getId() {
        return this.id;
    }

    public long getReceiveTime() {
        return this.receiveTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    @Override
    public String toString() {
        return "Sms [id=" + this.id + ", body=" + this.body + ", receiveTime=" + this.receiveTime + "]";
    }
}
