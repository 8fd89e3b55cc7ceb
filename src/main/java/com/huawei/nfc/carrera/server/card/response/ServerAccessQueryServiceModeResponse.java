/*
 * Holds a server-access response that carries a mode string, a list of ServiceMode entries and an
 * spId, each read and written through its own getter and setter, on top of the base response
 * fields.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServiceMode;

import java.util.ArrayList;
import java.util.List;

public class ServerAccessQueryServiceModeResponse extends ServerAccessBaseResponse {
    private String mode;
    /**
     * Starts as an empty list, so getModeList returns non-null until setModeList replaces it.
     */
    private List<ServiceMode> modeList = new ArrayList();
    private String spId;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return this.mode;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpId() {
        return this.spId;
    }

    public List<ServiceMode> getModeList() {
        return this.modeList;
    }

    public void setModeList(List<ServiceMode> modeList) {
        this.modeList = modeList;
    }
}
