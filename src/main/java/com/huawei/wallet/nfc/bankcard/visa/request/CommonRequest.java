package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * Four string fields added to the base card-server request. Nothing is validated, so any field may
 * be null. The fields are public, so they can also be written without the setters.
 */
public class CommonRequest extends CardServerBaseRequest {
    public static final String TAG = "CommonRequest";

    public String clientVersion;

    public String cplc;

    public String romVersion;

    public String terminal;

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCplc() {
        return cplc;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

}
