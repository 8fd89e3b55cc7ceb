/*
 * Describes one received red packet. It holds the acceptance time, channel, order number, status
 * and bank card count, and nests a B2CRedPacket for the packet's own details. It only stores
 * values and has no logic.
 */
package com.huawei.petalpay.userapp.function.redpacket.been;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 收到的B2C红包记录
 */
@KeepNotProguard
public class B2CRedPacketRevRec {

    /**
     * 领取时间
     */
    private String acceptedTime;

    /**
     * 银行卡数量
     */
    private int bankCardCount;

    /**
     * 领取渠道
     */
    private int channel;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 红包信息
     */
    private B2CRedPacket redPacket;

    /**
     * 红包状态
     */
    private int status;

    public String getAcceptedTime() {
        return acceptedTime;
    }

    public int getBankCardCount() {
        return bankCardCount;
    }

    /**
     * Channel and status are plain ints; this class gives no meaning to particular values.
     */
    public int getChannel() {
        return channel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the nested object itself, not a copy, so changes through it show up in this record.
     * It is null until set.
     */
    public B2CRedPacket getRedPacket() {
        return redPacket;
    }

    public int getStatus() {
        return status;
    }

    public void setAcceptedTime(String acceptedTime) {
        this.acceptedTime = acceptedTime;
    }

    public void setBankCardCount(int bankCardCount) {
        this.bankCardCount = bankCardCount;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRedPacket(B2CRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
