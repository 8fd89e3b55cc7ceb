/*
 * Plain holder for one unposted transaction: its data source channel, transaction id and detail
 * text, each read and written through a getter and setter with no checks.
 */
package com.huawei.nfc.carrera.ui.carddetail.model;

/**
 * 未入账交易
 *
 */
public class UnPayTransDetail {
    /**
     * 交易数据来源
     */
    private String channel;

    /**
     * TransId
     */
    private String transId;

    /**
     * 交易详情
     */
    private String transDetail;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getTransDetail() {
        return transDetail;
    }

    public void setTransDetail(String transDetail) {
        this.transDetail = transDetail;
    }
}
