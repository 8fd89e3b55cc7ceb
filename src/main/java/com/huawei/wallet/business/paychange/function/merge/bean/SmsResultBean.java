/*
 * Holds an SMS-related result as three independent nullable strings: a code id, an error
 * suggestion and a channel-reserved value. Each has a plain getter and setter that neither checks
 * nor converts it.
 */
package com.huawei.wallet.business.paychange.function.merge.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SmsResultBean {

    private String codeId;

    private String errorSuggestion;

    private String channelReserved;

    public String getChannelReserved() {
        return channelReserved;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getErrorSuggestion() {
        return errorSuggestion;
    }

    public void setChannelReserved(String channelReserved) {
        this.channelReserved = channelReserved;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setErrorSuggestion(String errorSuggestion) {
        this.errorSuggestion = errorSuggestion;
    }
}
