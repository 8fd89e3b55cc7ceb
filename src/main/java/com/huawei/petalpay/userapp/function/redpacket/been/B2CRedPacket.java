/*
 * Holds one red packet as plain fields: amount, currency, validity start and expiry, ID, name,
 * issue type and remark. It has only getters and setters, with no checks or conversions, so any
 * meaning given to these values is set by whoever fills or reads them.
 */
package com.huawei.petalpay.userapp.function.redpacket.been;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * B2C红包信息
 */
@KeepNotProguard
public class B2CRedPacket {

    /**
     * 红包金额
     */
    private int amount;

    /**
     * 货币码
     */
    private String currency;

    /**
     * 过期时间
     */
    private String expireTime;

    /**
     * 红包ID
     */
    private String redPacketId;

    /**
     * 红包名字
     */
    private String redpacketName;

    /**
     * 下发红包类型
     */
    private String redpacketType;

    /**
     * 红包附言
     */
    private String remark;

    /**
     * 开始有效期
     */
    private String startTime;

    /**
     * Returned exactly as stored, with no scaling, so read it together with getCurrency.
     */
    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The start and expiry times are raw strings. Nothing here parses them or checks that the
     * start comes before the expiry.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getRedpacketName() {
        return redpacketName;
    }

    public String getRedpacketType() {
        return redpacketType;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public void setRedpacketName(String redpacketName) {
        this.redpacketName = redpacketName;
    }

    public void setRedpacketType(String redpacketType) {
        this.redpacketType = redpacketType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
