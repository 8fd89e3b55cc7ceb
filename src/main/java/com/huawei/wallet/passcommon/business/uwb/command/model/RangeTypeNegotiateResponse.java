/*
 * Holds the device's offered range type under tag 01, which rangeTypeNegotiate sets to "02010202"
 * or "0201" with result code "00".
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class RangeTypeNegotiateResponse extends BaseResponse {
    @TlvValue(tag = "01")
    public String rangeType;

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }
}
