/*
 * The car's ranging request, decoded by TLV tag into the public fields. Two sets of getters read
 * the same fields: the range-prefixed names and the session-oriented aliases below, so getChannel
 * and getRangeMode both return the tag 05 byte. rangeDuration has no tag and no setter here.
 * FastRangeRequest extends this class with tags 06 and 07.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class RangeRequest {
    private String rangeDuration;
    /**
     * The tag 04 bytes are returned by getSessionId as well as getRangeKey.
     */
    @TlvValue(tag = "04")
    public byte[] rangeKey;

    @TlvValue(tag = "05")
    public byte rangeMode;

    @TlvValue(tag = "0B")
    public byte rangeOption;

    @TlvValue(tag = "0C")
    public byte rangeFlag;

    /**
     * Tags 13 and 16 also back getRangeConfig and getCardNonce.
     */
    @TlvValue(tag = "13")
    public byte[] rangeData;

    @TlvValue(tag = "16")
    public byte[] extraData;

    /**
     * Tag 17 holds a string name here; SessionExtendRequest uses the same tag for its hex extend
     * time.
     */
    @TlvValue(tag = "17")
    public String rangeName;

    public byte getRangeMode() {
        return rangeMode;
    }

    public byte getRangeOption() {
        return rangeOption;
    }

    public byte getRangeFlag() {
        return rangeFlag;
    }

    public byte[] getRangeData() {
        return rangeData;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public String getRangeName() {
        return rangeName;
    }

    public byte[] getRangeKey() {
        return rangeKey;
    }

    public void setRangeMode(byte rangeMode) {
        this.rangeMode = rangeMode;
    }

    public void setRangeOption(byte rangeOption) {
        this.rangeOption = rangeOption;
    }

    public void setRangeFlag(byte rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public void setRangeData(byte[] rangeData) {
        this.rangeData = rangeData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public void setRangeKey(byte[] rangeKey) {
        this.rangeKey = rangeKey;
    }

    public String getRangeDuration() {
        return rangeDuration;
    }

    // The range session's parameters, read from the tags they use in ParamNegotiateRequest (05
    // channel, 0B hopping, 0C multi-node); the session key, range configuration and card nonce
    // are the byte strings of tags 04, 13 and 16.
    public byte getChannel() {
        return rangeMode;
    }

    public byte getHoppingMode() {
        return rangeOption;
    }

    public byte getMultiNodeMode() {
        return rangeFlag;
    }

    public byte[] getSessionId() {
        return rangeKey;
    }

    public byte[] getRangeConfig() {
        return rangeData;
    }

    public byte[] getCardNonce() {
        return extraData;
    }
}
