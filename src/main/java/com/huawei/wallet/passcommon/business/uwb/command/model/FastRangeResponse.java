/*
 * Fast-ranging response: besides the inherited result code, it carries an ack code, the device
 * address and range data under TLV tags 03, 07 and 13. The uwbStatus, terminalNonce and statusCode
 * fields have no tag.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class FastRangeResponse extends BaseResponse {
    private String uwbStatus;
    private byte[] terminalNonce;
    private String statusCode;
    @TlvValue(tag = "03")
    public String ackCode;

    /**
     * Tag 07 is also the deviceAddress tag in ParamNegotiateResponse.
     */
    @TlvValue(tag = "07")
    public byte[] deviceAddress;

    /**
     * Tag 13 matches the rangeData tag in RangeRequest and RangeResponse.
     */
    @TlvValue(tag = "13")
    public byte[] rangeData;

    public byte[] getDeviceAddress() {
        return deviceAddress;
    }

    public byte[] getRangeData() {
        return rangeData;
    }

    public String getAckCode() {
        return ackCode;
    }

    public void setDeviceAddress(byte[] deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setRangeData(byte[] rangeData) {
        this.rangeData = rangeData;
    }

    public void setAckCode(String ackCode) {
        this.ackCode = ackCode;
    }

    public void setUwbStatus(String uwbStatus) {
        this.uwbStatus = uwbStatus;
    }

    public void setTerminalNonce(byte[] terminalNonce) {
        this.terminalNonce = terminalNonce;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
}
