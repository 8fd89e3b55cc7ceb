package com.huawei.wallet.passcommon.business.uwb.range.model;

/**
 * 功能描述:
 * 测距协商参数
 */
public class RangeNegotiateParam {
    /**
     * nodeCount field:
     * 车卡数量
     */
    public byte nodeCount;

    /**
     *  carAddressList field :
     *  uwb 车地址列表
     */
    public byte[] carAddressList;

    /**
     * deviceAddress field :
     * 设备 uwb 地址
     */
    public byte[] deviceAddress;

    /**
     * RangeNegotiateParam
     *
     * @param nodeCount node count
     * @param carAddressList car address list
     * @param deviceAddress device address
     */
    public RangeNegotiateParam(final byte nodeCount, final byte[] carAddressList, final byte[] deviceAddress) {
        // The arrays are stored by reference, so later changes made by the caller show up here.
        this.nodeCount = nodeCount;
        this.carAddressList = carAddressList;
        this.deviceAddress = deviceAddress;
    }

    public byte[] getCarAddressList() {
        return carAddressList;
    }

    public byte[] getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Range rejects a count <= 0. Because byte is signed, 0x80 to 0xFF count as negative and are
     * rejected too.
     */
    public byte getNodeCount() {
        return nodeCount;
    }

    public void setCarAddressList(byte[] carAddressList) {
        this.carAddressList = carAddressList;
    }

    public void setDeviceAddress(byte[] deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setNodeCount(byte nodeCount) {
        this.nodeCount = nodeCount;
    }
}
