/*
 * Car-side parameter negotiation request, with one field per TLV tag. UwbCommand.paramNegotiate
 * ANDs the channel, hopping and multi-node masks with the device's specification bundle. It keeps
 * only bit 0 of flag1Mask and bit 1 of flag2Mask, and stores nodeCount and carAddressList in a
 * RangeNegotiateParam under the rangeId.
 */
package com.huawei.wallet.passcommon.business.uwb.command.model;

import com.huawei.wallet.passcommon.business.uwb.command.annotation.TlvValue;

public class ParamNegotiateRequest {
    @TlvValue(tag = "05")
    public byte channelMask;

    /**
     * Tags 06 and 07 are read through getNodeCount and getCarAddressList. FastRangeRequest offers
     * getters with the same names over its own tag 06 and 07 fields.
     */
    @TlvValue(tag = "06")
    public byte nodeCount;

    @TlvValue(tag = "07")
    public byte[] carAddressList;

    @TlvValue(tag = "08")
    public byte flag1Mask;

    @TlvValue(tag = "09")
    public byte flag2Mask;

    /**
     * The tags jump from 09 to 0B. Hopping and multi-node use 0B and 0C here and in
     * ParamNegotiateResponse alike.
     */
    @TlvValue(tag = "0B")
    public byte hoppingMask;

    @TlvValue(tag = "0C")
    public byte multiNodeMask;

    public byte[] getCarAddressList() {
        return carAddressList;
    }

    public byte getChannelMask() {
        return channelMask;
    }

    public byte getHoppingMask() {
        return hoppingMask;
    }

    public byte getFlag2Mask() {
        return flag2Mask;
    }

    public byte getMultiNodeMask() {
        return multiNodeMask;
    }

    public byte getNodeCount() {
        return nodeCount;
    }

    public byte getFlag1Mask() {
        return flag1Mask;
    }

    public void setCarAddressList(byte[] carAddressList) {
        this.carAddressList = carAddressList;
    }

    public void setChannelMask(byte channelMask) {
        this.channelMask = channelMask;
    }

    public void setHoppingMask(byte hoppingMask) {
        this.hoppingMask = hoppingMask;
    }

    public void setFlag2Mask(byte flag2Mask) {
        this.flag2Mask = flag2Mask;
    }

    public void setMultiNodeMask(byte multiNodeMask) {
        this.multiNodeMask = multiNodeMask;
    }

    public void setNodeCount(byte nodeCount) {
        this.nodeCount = nodeCount;
    }

    public void setFlag1Mask(byte flag1Mask) {
        this.flag1Mask = flag1Mask;
    }
}
