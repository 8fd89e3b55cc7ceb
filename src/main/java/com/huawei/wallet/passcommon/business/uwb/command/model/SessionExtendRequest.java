/*
 * Holds the extension time as a hex string under tag 17. sessionExtend parses it and multiplies by
 * 1000, so "0A" becomes 10000.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class SessionExtendRequest {
    @TlvValue(tag = "17")
    public String extendTime;

    public String getExtendTime() {
        return extendTime;
    }

    public void setExtendTime(String extendTime) {
        this.extendTime = extendTime;
    }
}
