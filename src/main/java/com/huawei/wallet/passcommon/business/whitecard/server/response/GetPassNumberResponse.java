/*
 * Response holding a pass number and a serial number as plain strings on top of the fields of
 * ServerAccessBaseResponse. Neither value is checked or parsed here. Each getter returns the last
 * value set, or null.
 */
package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class GetPassNumberResponse extends ServerAccessBaseResponse {
    public String passNumber;
    public String serialNumber;

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setPassNumber(String passNumber) {
        this.passNumber = passNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
