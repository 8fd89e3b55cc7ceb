/*
 * Names one message by id and carries the read status, status and type to apply to it, as plain
 * fields with accessors that do no checking. Unset ints stay zero and unset strings null, so a
 * caller must set each field it means to send.
 */
package com.huawei.wallet.newmessage.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UpdateNewMessageRequest extends BaseLibCardServerBaseRequest {

    public String messageId;

    public int readStatus;

    public int status;

    public String type;

    public int getStatus() {
        return this.status;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
