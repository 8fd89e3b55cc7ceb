/*
 * Carries terminal, ROM version, client version and update time, which
 * FusionSearchTask.createDataObject reads through the getters when it builds the request body.
 */
package com.huawei.wallet.fusionsearch.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * FusionSearch request. Request body.
 *
 */
public class FusionSearchRequest extends BaseLibCardServerBaseRequest {
    /**
     * Sent under the key "rom" inside the condition object, not under this field's name.
     */
    public String romVersion;

    public String terminal;

    /**
     * Sent at the top level of the body beside the header, not inside the condition object.
     */
    public String updateTime;

    public int clientVersion;

    public int getClientVersion() {
        return clientVersion;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClientVersion(int aClientVersion) {
        this.clientVersion = aClientVersion;
    }

    public void setUpdateTime(String aUpdateTime) {
        this.updateTime = aUpdateTime;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setRomVersion(String aRomVersion) {
        this.romVersion = aRomVersion;
    }

    public void setTerminal(String aTerminal) {
        this.terminal = aTerminal;
    }
}
