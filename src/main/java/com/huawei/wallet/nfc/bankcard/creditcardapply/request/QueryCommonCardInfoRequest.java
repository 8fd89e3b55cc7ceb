/*
 * Adds a since-time, a client version string and a terminal model to the base card-server request;
 * CreditCardBankInfoQueryTask copies these three into the "time", "clientVersion" and "terminal"
 * fields of its data JSON.
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryCommonCardInfoRequest extends CardServerBaseRequest {
    private String clientVersion;
    private long time;
    private String terminal;

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
