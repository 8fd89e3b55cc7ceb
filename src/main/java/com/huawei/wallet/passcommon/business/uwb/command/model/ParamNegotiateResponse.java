/*
 * The device's answer to parameter negotiation, filled by UwbCommand.paramNegotiate. Each result
 * field reuses the tag of the request field it answers (05 channel, 08 and 09 flags, 0B hopping,
 * 0C multi-node), so the car can pair them by tag. Tag 07 carries the device address built from
 * the random byte pair stored for the session, and tag 11 carries the session timeout.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class ParamNegotiateResponse extends BaseResponse {
    /**
     * paramNegotiate sets this to "01" on success, while the outcome itself travels in the
     * inherited tag 00 result code.
     */
    @TlvValue(tag = "03")
    public String ackCode;

    @TlvValue(tag = "05")
    public byte channelSelect;

    @TlvValue(tag = "07")
    public byte[] deviceAddress;

    @TlvValue(tag = "08")
    public byte flag1Result;

    @TlvValue(tag = "09")
    public byte flag2Result;

    @TlvValue(tag = "0B")
    public byte hoppingResult;

    @TlvValue(tag = "0C")
    public byte multiNodeResult;

    /**
     * paramNegotiate sets this to 80; otherwise it keeps the byte default of 0.
     */
    @TlvValue(tag = "11")
    public byte sessionTimeout;

    public byte[] getDeviceAddress() {
        return deviceAddress;
    }

    public byte getChannelSelect() {
        return channelSelect;
    }

    public byte getHoppingResult() {
        return hoppingResult;
    }

    public byte getFlag2Result() {
        return flag2Result;
    }

    public byte getMultiNodeResult() {
        return multiNodeResult;
    }

    public byte getFlag1Result() {
        return flag1Result;
    }

    public byte getSessionTimeout() {
        return sessionTimeout;
    }

    public String getAckCode() {
        return ackCode;
    }

    public void setDeviceAddress(byte[] deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setChannelSelect(byte channelSelect) {
        this.channelSelect = channelSelect;
    }

    public void setHoppingResult(byte hoppingResult) {
        this.hoppingResult = hoppingResult;
    }

    public void setFlag2Result(byte flag2Result) {
        this.flag2Result = flag2Result;
    }

    public void setMultiNodeResult(byte multiNodeResult) {
        this.multiNodeResult = multiNodeResult;
    }

    public void setFlag1Result(byte flag1Result) {
        this.flag1Result = flag1Result;
    }

    public void setSessionTimeout(byte sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void setAckCode(String ackCode) {
        this.ackCode = ackCode;
    }
}
