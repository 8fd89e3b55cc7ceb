/*
 * Serializable holder pairing a pay channel identifier with its display name; both fields are
 * public and mutable, so callers may read and write them directly or through the accessors.
 */
package com.huawei.wallet.transportationcard.function.recharge.china;

import java.io.Serializable;

/**
 * 记录消纷主动支付的支付方式信息
 *
 */
public class CollapsePayTypeStrategyInfo implements Serializable {

    private static final long serialVersionUID = -6890582795450586959L;
    /**
     * 支付方式名称
     */
    public String payTypeName;

    /**
     * 支付方式标识
     */
    public String payChannel;


    public CollapsePayTypeStrategyInfo() {
    }

    /**
     * The channel comes first and the name second, the reverse of the field order above, so
     * swapped arguments still compile.
     */
    public CollapsePayTypeStrategyInfo(String payChannel, String payTypeName) {
        this.payChannel = payChannel;
        this.payTypeName = payTypeName;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }
}
