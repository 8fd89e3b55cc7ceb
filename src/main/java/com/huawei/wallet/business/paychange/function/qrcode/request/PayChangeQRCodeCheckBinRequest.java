/*
 * Extends PayChangeRequest with four strings: a ciphered card number plus the device id, ROM
 * version and terminal that also appear in PayChangeQRCodeCardRollRequest. Each setter stores its
 * argument as given, with no check.
 */
package com.huawei.wallet.business.paychange.function.qrcode.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeQRCodeCheckBinRequest extends PayChangeRequest {

    /**
     * The number is held already ciphered; this class neither encrypts nor decrypts it.
     */
    private String cipheredPan;

    private String deviceId;

    private String romVersion;

    private String terminal;

    public PayChangeQRCodeCheckBinRequest() {
    }

    public String getCipheredPan() {
        return cipheredPan;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setCipheredPan(String cipheredPan) {
        this.cipheredPan = cipheredPan;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
