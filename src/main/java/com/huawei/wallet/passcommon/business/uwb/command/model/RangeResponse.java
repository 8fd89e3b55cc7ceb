/*
 * Ranging response: the inherited result code plus range data under TLV tag 13, the same tag
 * RangeRequest uses for range data. The terminalNonce and statusCode fields carry no tag.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class RangeResponse extends BaseResponse {
    private byte[] terminalNonce;
    private String statusCode;
    @TlvValue(tag = "13")
    public byte[] rangeData;

    public byte[] getRangeData() {
        return rangeData;
    }

    public void setRangeData(byte[] rangeData) {
        this.rangeData = rangeData;
    }

    public void setTerminalNonce(byte[] terminalNonce) {
        this.terminalNonce = terminalNonce;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
