/*
 * Holds the control byte under tag 02. sessionControl acts on 0x01, 0x02 and 0x03 and answers any
 * other value with the empty response.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class SessionControlRequest {
    @TlvValue(tag = "02")
    public byte controlType;

    public byte getControlType() {
        return controlType;
    }

    public void setControlType(byte controlType) {
        this.controlType = controlType;
    }
}
