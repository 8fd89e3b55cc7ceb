package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McAPDUCommand {
    private String messageId;
    private String apduResponse;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getApduResponse() {
        return apduResponse;
    }

    public void setApduResponse(String apduResponse) {
        this.apduResponse = apduResponse;
    }
}
