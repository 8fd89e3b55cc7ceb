/*
 * Holds one push message record, six strings plus nuwaId stored as a Long, with plain getters and
 * setters and no parsing.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PushMessageInfo {
    private String cardBrand;
    private String cplc;
    private String deviceId;
    /**
     * msg and pushMsg are separate fields; nothing here copies one into the other.
     */
    private String msg;
    /**
     * nuwaId is a boxed Long, so it is null until set, and unboxing it to long without a check
     * would throw.
     */
    private Long nuwaId;
    private String pushMsg;
    /**
     * pushTime is kept as text, not as a parsed time.
     */
    private String pushTime;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getMsg() {
        return this.msg;
    }

    public Long getNuwaId() {
        return this.nuwaId;
    }

    public String getPushMsg() {
        return this.pushMsg;
    }

    public String getPushTime() {
        return this.pushTime;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNuwaId(Long nuwaId) {
        this.nuwaId = nuwaId;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}
