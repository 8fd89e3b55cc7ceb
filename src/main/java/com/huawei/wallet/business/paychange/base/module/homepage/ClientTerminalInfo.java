/*
 * Holds four strings describing the client device (EMUI version, ROM version, terminal and
 * terminal type), each with a plain getter and setter and no validation.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ClientTerminalInfo {
    private String emuiVersion;

    private String romVersion;

    /**
     * Separate from the terminal field of AdCommonParams; the two classes are unrelated and
     * nothing here copies one into the other.
     */
    private String terminal;

    private String terminalType;

    public String getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
