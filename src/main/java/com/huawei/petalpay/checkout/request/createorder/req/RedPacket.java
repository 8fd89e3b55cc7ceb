/*
 * Holds a red packet's currency, count, type, remark and total amount as a plain mutable bean with
 * matching getters and setters. Unlike the Parcelable request classes in the same package, it has
 * no serialization hooks of its own, so any conversion is left to whatever reads or writes its
 * fields.
 */
package com.huawei.petalpay.checkout.request.createorder.req;

public class RedPacket {
    private String currency;

    private int redPacketNumber;

    private String redPacketType;

    private String remark;

    private long totalAmount;

    public String getCurrency() {
        return currency;
    }

    public int getRedPacketNumber() {
        return redPacketNumber;
    }

    public String getRedPacketType() {
        return redPacketType;
    }

    public String getRemark() {
        return remark;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setRedPacketNumber(int redPacketNumber) {
        this.redPacketNumber = redPacketNumber;
    }

    public void setRedPacketType(String redPacketType) {
        this.redPacketType = redPacketType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }
}
