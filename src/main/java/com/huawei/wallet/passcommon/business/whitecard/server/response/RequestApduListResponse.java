/*
 * Response for one step of an APDU exchange, carrying the command, response, result and status as
 * strings, plus a finish flag and the index of the next task.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class RequestApduListResponse extends CardServerBaseResponse {
    /**
     * finishFlag is a String, so compare it with FINISH_FLAG_DONE using equals rather than ==. Any
     * other value, including null, does not equal it.
     */
    public static final String FINISH_FLAG_DONE = "1";
    public String apduCommand;
    public String apduResponse;
    public String apduResult;
    public String apduStatus;
    public String finishFlag;
    /**
     * nextTaskIndex is kept as a string. A caller needing a number must parse it and handle null
     * or non-numeric text.
     */
    public String nextTaskIndex;

    public String getApduStatus() {
        return this.apduStatus;
    }

    public String getApduCommand() {
        return this.apduCommand;
    }

    public String getApduResponse() {
        return this.apduResponse;
    }

    public String getApduResult() {
        return this.apduResult;
    }

    public void setApduStatus(String apduStatus) {
        this.apduStatus = apduStatus;
    }

    public void setApduCommand(String apduCommand) {
        this.apduCommand = apduCommand;
    }

    public void setApduResponse(String apduResponse) {
        this.apduResponse = apduResponse;
    }

    public String getFinishFlag() {
        return this.finishFlag;
    }

    public String getNextTaskIndex() {
        return this.nextTaskIndex;
    }

    public void setApduResult(String apduResult) {
        this.apduResult = apduResult;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setNextTaskIndex(String nextTaskIndex) {
        this.nextTaskIndex = nextTaskIndex;
    }
}
