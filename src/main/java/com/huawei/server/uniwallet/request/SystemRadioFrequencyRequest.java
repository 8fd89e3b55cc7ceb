package com.huawei.server.uniwallet.request;

import org.json.JSONObject;

/**
 * Asks for the radio frequency settings of the device model and ROM version.
 */
public class SystemRadioFrequencyRequest extends BaseLibCardServerBaseRequest {
    private String terminal;
    private String romVersion;

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public JSONObject createRequestData(JSONObject header) {
        return buildRequestData(header, "terminal", terminal, "romVersion", romVersion);
    }
}
