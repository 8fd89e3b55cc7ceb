/*
 * Holds the parameters for the user access query: the base request fields plus a version number, a
 * ROM version string and two terminal strings. Each constructor only forwards its arguments to the
 * base class, and the four extra fields are filled in through the setters before the request is
 * sent.
 */
package com.huawei.wallet.business.huaweicard.impl.support.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardUserAccessQueryRequest extends HuaweiCardBaseRequest {
    /**
     * Written only by the setters below. The five-argument constructor passes its version values
     * to the base class, not to these fields, so the getters here return 0 or null until the
     * matching setter runs.
     */
    private int emuiVersion;
    private String romVersion;
    private String terminal;
    private String terminalType;

    public HCardUserAccessQueryRequest(String bankId) {
        super(bankId);
    }

    public HCardUserAccessQueryRequest(String bankId, String serviceName) {
        super(bankId, serviceName);
    }

    public HCardUserAccessQueryRequest(String sn, int emuiVersion2, String romVersion2, String imei, String bluetoothAddress) {
        super(sn, emuiVersion2, romVersion2, imei, bluetoothAddress);
    }

    public int getEmuiVersion() {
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

    public void setEmuiVersion(int emuiVersion2) {
        this.emuiVersion = emuiVersion2;
    }

    public void setRomVersion(String romVersion2) {
        this.romVersion = romVersion2;
    }

    public void setTerminal(String terminal2) {
        this.terminal = terminal2;
    }

    public void setTerminalType(String terminalType2) {
        this.terminalType = terminalType2;
    }
}
