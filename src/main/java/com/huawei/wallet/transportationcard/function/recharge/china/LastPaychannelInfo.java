/*
 * Serializable record of a pay channel with a long timestamp; the class only stores and returns
 * both values, so callers choose what the timestamp measures.
 */
package com.huawei.wallet.transportationcard.function.recharge.china;

import java.io.Serializable;

/**
 * 记录消纷主动支付的支付方式信息
 *
 */
public class LastPaychannelInfo implements Serializable {
    private static final long serialVersionUID = -6890582795450586959L;
    /**
     * 上次成功或失败的支付方式
     */
    public String payChannel;

    /**
     * 时间戳
     */
    public long timestamp;


    public LastPaychannelInfo() {
    }

    /**
     * Nothing here fills the timestamp automatically; the caller supplies it, so an unset instance
     * holds 0.
     */
    public LastPaychannelInfo(String payChannel, long timestamp) {
        this.payChannel = payChannel;
        this.timestamp = timestamp;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
