package com.huawei.nfc.carrera.server.card.request;

public class QuerySupportHuaweiPayRequset extends CardServerBaseRequest {
    private String terminal;
    private String romVersion;

    public String getTerminal() {
        return this.terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }
}
