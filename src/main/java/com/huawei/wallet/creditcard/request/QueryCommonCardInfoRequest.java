/*
 * Request holding a client version, a terminal string and a long time value, each with a plain
 * getter and setter; QueryCreditCardBankInfoRequest extends it without adding fields.
 */
package com.huawei.wallet.creditcard.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryCommonCardInfoRequest extends CardServerBaseRequest {
    /**
     * These fields are public, so callers can set them directly instead of through the setters.
     */
    public String clientVersion;
    public String terminal;
    public long time;

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public long getTime() {
        return this.time;
    }

    public void setClientVersion(String clientVersion2) {
        this.clientVersion = clientVersion2;
    }

    public void setTerminal(String terminal2) {
        this.terminal = terminal2;
    }

    public void setTime(long time2) {
        this.time = time2;
    }
}
