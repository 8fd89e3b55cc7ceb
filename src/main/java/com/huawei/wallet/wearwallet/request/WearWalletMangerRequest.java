/*
 * Carries the fields of the wear wallet usability query on top of whatever CardServerBaseRequest
 * holds. WearKitManager fills terminal, romVersion, appVersion and countryCode before passing it
 * to WearWalletMangerTask. Every field is public and also has a plain getter and setter. timeStamp
 * is a primitive long, so it reads 0 until set.
 */
package com.huawei.wallet.wearwallet.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class WearWalletMangerRequest extends CardServerBaseRequest {
    public String countryCode;

    public String appVersion;

    public String romVersion;

    public String terminal;

    public long timeStamp;

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
