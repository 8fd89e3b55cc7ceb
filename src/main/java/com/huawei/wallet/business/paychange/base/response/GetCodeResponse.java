/*
 * Holds the server's answer to a request for a verification code. The fields are the code id,
 * message id, send date, validity time and a channel-reserved value, all as plain strings. This
 * class adds no logic beyond the inherited PayChangeResponse fields.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetCodeResponse extends PayChangeResponse {
    private String channelReserved;
    private String codeId;
    private String msgId;
    /**
     * The send date and the valid time below are stored as unparsed strings, so any date or
     * duration arithmetic is left to the caller.
     */
    private String sendDate;
    private String validTime;

    public String getChannelReserved() {
        return channelReserved;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setChannelReserved(String channelReserved) {
        this.channelReserved = channelReserved;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
